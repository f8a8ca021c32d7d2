package io.dortatia.connect.mainScreen.features.mapFeature.presenter

import android.content.Context
import android.graphics.Color
import android.location.Location
import app.location.CurrentLocationInteractor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import features.mainscreen.contract.MainScreenSection
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapState
import io.dortatia.connect.mainScreen.features.mapFeature.view.MapFeatureLayout
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.reactivex.disposables.CompositeDisposable

/**
 * Draws the main screen's state on the map: the selected route (its lines and end markers, the
 * camera fitted to it), the user's position on my-location clicks, and a reset on the start
 * section. The sheets' height becomes the map's bottom padding, and the touches they pass on
 * reach the map.
 */
class MapFeaturePresenter(
    private val view: MapFeatureLayout,
    private val mainScreen: MainScreenView,
    private val location: () -> Location?
) {
    private val disposables = CompositeDisposable()
    private var route: Route? = null
    var zoom = 0f
        private set

    fun start() {
        disposables.addAll(
            mainScreen.observeRouteSelection().subscribe { showRoute(it) },
            mainScreen.observeMyLocationClicks().subscribe { view.centerOnUserLocation() },
            mainScreen.observeLocateClicks().subscribe { onRecenterClicked() },
            mainScreen.observeRefresh().subscribe { refreshMap(view.mapState) },
            mainScreen.observeTouchEvents().subscribe { view.onMapTouchEvent(it) },
            (mainScreen as MainScreenActivity).observeMapPadding().subscribe { view.animateMapVerticalPadding(0, it) },
            mainScreen.observeScreen().filter { it == MainScreenSection.START }.subscribe {
                route = null
                view.clearMap()
                view.resetCamera()
                view.animateMapVerticalPadding(0, 0)
            }
        )
        if (location() == null) view.showEmptyState() else view.centerOnUserLocation()
    }

    fun stop() = disposables.clear()

    fun showRoute(route: Route) {
        this.route = route
        val lines = route.segments.map { segment ->
            PolylineOptions().addAll(segment.points()).color(parseColor(segment.color))
        }
        val points = lines.flatMap { it.points }
        val markers = listOfNotNull(points.firstOrNull(), points.lastOrNull()).map { MarkerOptions().position(it) }
        view.drawRouteOverlays(lines, markers)
        view.setState(MapState.ROUTE)
        if (points.size > 1) view.moveCameraToBounds(points.fold(LatLngBounds.builder()) { b, p -> b.include(p) }.build())
    }

    fun refreshMap(state: MapState) {
        when (state) {
            MapState.ROUTE -> route?.let { showRoute(it) }
            MapState.RIDE -> Unit
            MapState.IDLE -> view.resetCamera()
        }
    }

    fun onCameraIdle(zoom: Float) {
        this.zoom = zoom
    }

    fun onZoomLevelChanged(level: Int) = view.zoomTo(level)

    fun onRecenterClicked() {
        refreshMap(view.mapState)
        view.hideRecenterButton()
    }

    fun onMapClicked() {
        (mainScreen as? MainScreenActivity)?.onClick(MainScreenActivity.Click.MAP)
    }

    private fun parseColor(color: String) = try { Color.parseColor(color) } catch (e: IllegalArgumentException) { Color.BLACK }
}

/** The segment's encoded polyline, or the line through its stops where it has none. */
fun Segment.points(): List<LatLng> = polyline?.let { decodePolyline(it) }
    ?: stops.map { LatLng(it.location.lat, it.location.lng) }

/** Decodes the encoded polyline format (5 decimal places, zig-zag deltas in 5-bit chunks). */
fun decodePolyline(encoded: String): List<LatLng> {
    val points = mutableListOf<LatLng>()
    var index = 0
    var lat = 0
    var lng = 0
    fun next(): Int {
        var result = 0
        var shift = 0
        var b: Int
        do {
            b = encoded[index++].code - 63
            result = result or ((b and 0x1f) shl shift)
            shift += 5
        } while (b >= 0x20)
        return if (result and 1 != 0) (result shr 1).inv() else result shr 1
    }
    while (index < encoded.length) {
        lat += next()
        lng += next()
        points += LatLng(lat / 1e5, lng / 1e5)
    }
    return points
}

/** The freshest last known position of the device, where the user allowed location. */
fun lastKnownLocation(context: Context): Location? = CurrentLocationInteractor(context).getLastKnownLocation()
