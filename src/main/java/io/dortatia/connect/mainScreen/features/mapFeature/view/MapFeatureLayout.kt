package io.dortatia.connect.mainScreen.features.mapFeature.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapLocationModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapState
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapVehiclePathModel
import io.dortatia.connect.mainScreen.features.mapFeature.presenter.MapFeaturePresenter
import io.dortatia.connect.mainScreen.features.mapFeature.presenter.lastKnownLocation

/**
 * The main screen's map: markers (origin, start, destination, vehicle, user), route and vehicle
 * lines, camera and padding, my-location and recenter buttons, loader and empty state. It draws
 * into [MapSurfaceView]; [googleMap] stays null where Google's renderer is not available.
 */
class MapFeatureLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), MapFeatureView {

    var googleMap: GoogleMap? = null
        private set
    val mainScreen = context as MainScreenView
    val mapFeaturePresenter = MapFeaturePresenter(this, mainScreen) { lastKnownLocation(context) }
    var mapState = MapState.IDLE
        private set
    private val binding by lazy(BindingInflater(this))
    val surface get() = binding.mapSurface

    private val generalMarkers = mutableListOf<MarkerOptions>()
    private val vehicleMarkers = mutableListOf<MarkerOptions>()
    private var originMarker: MarkerOptions? = null
    private var startMarker: MarkerOptions? = null
    private var destinationMarker: MarkerOptions? = null
    private var locationMarker: MarkerOptions? = null
    private var vehiclesVisible = true
    /** Called with the zoom the main screen asks for (MainScreenView.setMapZoom). */
    var onZoomLevel: (Int) -> Unit = NoOpIntConsumer
    /** Called when the camera stops moving. */
    var onCameraIdle: () -> Unit = EmptyUnitAction
    /** Called when the map should draw its state again. */
    var onRefresh: () -> Unit = EmptyUnitCallback

    init {
        binding.recenterButton.setOnClickListener { mapFeaturePresenter.onRecenterClicked() }
        binding.mapSurface.setOnClickListener { mapFeaturePresenter.onMapClicked() }
        onZoomLevel = ZoomLevelChangeAction(this)
        onCameraIdle = CameraIdleZoomAction(this)
        onRefresh = PresenterRefreshAction(this)
        mapFeaturePresenter.start()
        onMapReady()
    }

    override fun onDetachedFromWindow() {
        mapFeaturePresenter.stop()
        super.onDetachedFromWindow()
    }

    private fun render() {
        surface.markers.clear()
        surface.markers += listOfNotNull(originMarker, startMarker, destinationMarker, locationMarker) + generalMarkers
        if (vehiclesVisible) surface.markers += vehicleMarkers
        surface.invalidate()
    }

    fun setState(state: MapState) {
        mapState = state
    }

    fun zoomTo(level: Int) {
        surface.zoom = level.toFloat()
        onCameraIdle()
    }

    override fun hideMapControls() {
        hideMyLocationButton()
        hideRecenterButton()
    }

    override fun showLocationMarker(mapLocationModel: MapLocationModel) {
        locationMarker = MarkerOptions().position(mapLocationModel.position)
        render()
    }

    override fun hideLocationMarker() {
        locationMarker = null
        render()
    }

    override fun clearMap() {
        generalMarkers.clear()
        vehicleMarkers.clear()
        originMarker = null
        startMarker = null
        destinationMarker = null
        surface.polylines.clear()
        mapState = MapState.IDLE
        render()
    }

    override fun addMarkers(markers: List<MarkerOptions>) {
        generalMarkers += markers
        render()
    }

    override fun onMapTouchEvent(motionEvent: MotionEvent) {
        if (surface.gesturesEnabled) surface.dispatchTouchEvent(motionEvent)
    }

    override fun addStartMarker(markerOptions: MarkerOptions?) {
        startMarker = markerOptions
        render()
    }

    override fun moveCameraToBounds(latLngBounds: LatLngBounds) {
        surface.moveCamera(latLngBounds)
        onCameraIdle()
    }

    override fun setMyLocationButtonBottomMargin(marginBottom: Int) = mainScreen.setBottomPadding(marginBottom)

    override fun onMapReady() {
        resetCamera()
    }

    override fun addDestinationMarker(markerOptions: MarkerOptions?) {
        destinationMarker = markerOptions
        render()
    }

    override fun addVehicleMarker(markerOptions: MarkerOptions?) {
        vehicleMarkers.clear()
        markerOptions?.let { vehicleMarkers += it }
        render()
    }

    override fun updateMarkers(markers: List<MarkerOptions>) = setMarkers(markers)

    override fun clearMarkers() {
        generalMarkers.clear()
        render()
    }

    override fun addOriginMarker(originOptions: MarkerOptions?) {
        originMarker = originOptions
        render()
    }

    override fun hideRecenterButton() {
        binding.recenterButton.visibility = View.GONE
    }

    override fun showRecenterButton() {
        binding.recenterButton.visibility = View.VISIBLE
    }

    override fun updateCameraPosition() = onRefresh()

    override fun disableMapGestures() {
        surface.gesturesEnabled = false
    }

    override fun enableMapGestures() {
        surface.gesturesEnabled = true
    }

    override fun drawRouteOverlays(polylines: List<PolylineOptions>, markers: List<MarkerOptions>) {
        replacePolylines(polylines)
        setMarkers(markers)
    }

    override fun clearPolylines() {
        surface.polylines.clear()
        surface.invalidate()
    }

    override fun showLoadingIndicator() {
        binding.mapLoader.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        binding.mapLoader.visibility = View.GONE
    }

    override fun replacePolylines(polylineOptions: List<PolylineOptions>) {
        surface.polylines.clear()
        addPolylines(polylineOptions)
    }

    override fun addPolyline(polylineOptions: PolylineOptions) = addPolylines(listOf(polylineOptions))

    override fun addPolylines(polylines: List<PolylineOptions>) {
        surface.polylines += polylines
        binding.mapEmptyState.visibility = View.GONE
        surface.invalidate()
    }

    override fun showVehicleMarkers() {
        vehiclesVisible = true
        render()
    }

    override fun hideVehicleMarkers() {
        vehiclesVisible = false
        render()
    }

    override fun clearVehicleMarkers() {
        vehicleMarkers.clear()
        render()
    }

    override fun showVehiclePath(vehiclePathModel: MapVehiclePathModel, isPulsating: Boolean) {
        showRoutePath(vehiclePathModel)
        addVehicleMarker(vehiclePathModel.vehiclePosition?.let { MarkerOptions().position(it).flat(isPulsating) })
        mapState = MapState.RIDE
    }

    override fun showRoutePath(vehiclePath: MapVehiclePathModel) {
        replacePolylines(listOf(PolylineOptions().addAll(vehiclePath.path).color(vehiclePath.color)))
        if (vehiclePath.path.size > 1) {
            moveCameraToBounds(vehiclePath.path.fold(LatLngBounds.builder()) { b, p -> b.include(p) }.build())
        }
    }

    override fun setMarkers(markers: List<MarkerOptions>) {
        generalMarkers.clear()
        addMarkers(markers)
    }

    override fun hideMyLocationButton() = mainScreen.hideLocationButton()

    override fun showMyLocationButton() = mainScreen.showLocationButton()

    override fun centerOnUserLocation() {
        val location = lastKnownLocation(context) ?: return showEmptyState()
        val position = LatLng(location.latitude, location.longitude)
        showLocationMarker(MapLocationModel(position, location.accuracy))
        surface.moveCamera(position, MapSurfaceView.DEFAULT_ZOOM)
        onCameraIdle()
    }

    override fun setMyLocationButtonTopMarginBasedOnRideScreenScroll(topMarginPx: Int) = setMyLocationButtonTopMargin(topMarginPx)

    override fun setMyLocationButtonTopMargin(topMarginPx: Int) = mainScreen.setMapPadding(topMarginPx)

    override fun animateMapVerticalPadding(topMapPadding: Int, bottomMapPadding: Int, animDurationMs: Long) {
        val fromTop = surface.topPadding
        val fromBottom = surface.bottomPadding
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animDurationMs
            addUpdateListener {
                val f = it.animatedValue as Float
                surface.topPadding = (fromTop + (topMapPadding - fromTop) * f).toInt()
                surface.bottomPadding = (fromBottom + (bottomMapPadding - fromBottom) * f).toInt()
            }
        }.start()
    }

    override fun resetCamera() {
        val location = lastKnownLocation(context)
        if (location != null) surface.moveCamera(LatLng(location.latitude, location.longitude), MapSurfaceView.DEFAULT_ZOOM)
        hideRecenterButton()
    }

    override fun showEmptyState() {
        binding.mapEmptyState.visibility = View.VISIBLE
    }
}
