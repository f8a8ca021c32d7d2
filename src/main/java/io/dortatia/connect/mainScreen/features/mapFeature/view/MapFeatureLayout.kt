/*
 * Keeps every line and marker the map should show in local lists and fields. After any change it
 * wipes the Google map and redraws all of them. Camera moves, gesture settings and padding made
 * before the map is ready are kept and applied in onMapReady. The presenter drives most calls and
 * is started at the end of construction. The map view's lifecycle follows the main screen's
 * lifecycle stream and the forwarding methods.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import cgc.saudi.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import features.mainscreen.contract.MainScreenView
import features.mainscreen.contract.ScreenLifecycleState
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapLocationModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapState
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapVehiclePathModel
import io.dortatia.connect.mainScreen.features.mapFeature.presenter.MapFeaturePresenter
import io.dortatia.connect.mainScreen.features.mapFeature.presenter.lastKnownLocation

/**
 * The main screen's map: markers (origin, start, destination, vehicle, user), route and vehicle
 * lines, camera and padding, my-location and recenter buttons, loader and empty state. It draws
 * on the Maps SDK's [googleMap], set once the map view hands it over; until then what is to be
 * drawn is kept and drawn when the map is ready. The map view follows the main screen's lifecycle.
 */
class MapFeatureLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), MapFeatureView {

    /**
     * Stays null until getMapAsync delivers the map. Every direct use is null-safe, so earlier
     * calls only update the kept state.
     */
    var googleMap: GoogleMap? = null
        private set
    /**
     * The hosting context must implement MainScreenView. Otherwise construction fails with a
     * ClassCastException.
     */
    val mainScreen = context as MainScreenView
    val mapFeaturePresenter = MapFeaturePresenter(this, mainScreen) { lastKnownLocation(context) }
    /**
     * Read by the presenter on refresh and recenter to decide what to redraw. clearMap resets it
     * to IDLE, showVehiclePath sets RIDE, and the presenter sets ROUTE.
     */
    var mapState = MapState.IDLE
        private set
    private val binding by lazy(BindingInflater(this))

    /**
     * These lists and fields are the source of truth for render. The map itself is wiped on each
     * redraw.
     */
    private val polylines = mutableListOf<PolylineOptions>()
    private val generalMarkers = mutableListOf<MarkerOptions>()
    private val vehicleMarkers = mutableListOf<MarkerOptions>()
    private var originMarker: MarkerOptions? = null
    private var startMarker: MarkerOptions? = null
    private var destinationMarker: MarkerOptions? = null
    private var locationMarker: MarkerOptions? = null
    private var vehiclesVisible = true
    /**
     * Kept so that gesture settings made before the map exists reach it in onMapReady. The flag
     * also gates forwarded touches.
     */
    private var gesturesEnabled = true
    private var topPadding = 0
    /**
     * The current, possibly mid-animation, padding. The next animation starts from these values,
     * and onMapReady applies them.
     */
    private var bottomPadding = 0
    private var paddingAnimator: ValueAnimator? = null
    /** The map view's state the screen saved, handed to the map view when the screen is created. */
    var savedState: Bundle? = null
    /** Called with the zoom the main screen asks for (MainScreenView.setMapZoom). */
    var onZoomLevel: (Int) -> Unit = NoOpIntConsumer
    /** Called when the camera stops moving. */
    var onCameraIdle: () -> Unit = EmptyUnitAction
    /** Called when the map should draw its state again. */
    var onRefresh: () -> Unit = EmptyUnitCallback

    /**
     * The callbacks are assigned before the presenter starts, because the presenter's refresh and
     * camera handling go through them.
     */
    init {
        binding.recenterButton.setOnClickListener { mapFeaturePresenter.onRecenterClicked() }
        onZoomLevel = ZoomLevelChangeAction(this)
        onCameraIdle = CameraIdleZoomAction(this)
        onRefresh = PresenterRefreshAction(this)
        // takeUntil still passes the DESTROYED state on before completing, so the map view
        // receives onDestroy and the subscription then ends.
        mainScreen.observeLifecycle().takeUntil { it == ScreenLifecycleState.DESTROYED }.subscribe { followLifecycle(it) }
        binding.mapView.getMapAsync { map ->
            googleMap = map
            map.setOnCameraIdleListener { onCameraIdle() }
            map.setOnMapClickListener { mapFeaturePresenter.onMapClicked() }
            // Only camera moves caused by the user's gestures show the recenter button. Moves made
            // by the app leave it alone.
            map.setOnCameraMoveStartedListener { if (it == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) showRecenterButton() }
            onMapReady()
        }
        // The presenter subscribes to the main screen's streams here and, with no known location,
        // shows the empty state.
        mapFeaturePresenter.start()
    }

    private fun followLifecycle(state: ScreenLifecycleState) = with(binding.mapView) {
        when (state) {
            ScreenLifecycleState.CREATED -> onCreate(savedState)
            ScreenLifecycleState.RESUMED -> onResume()
            ScreenLifecycleState.PAUSED -> onPause()
            ScreenLifecycleState.DESTROYED -> onDestroy()
        }
    }

    /** The screen's steps its lifecycle states leave out, passed on to the map view. */
    fun onStart() = binding.mapView.onStart()

    fun onStop() = binding.mapView.onStop()

    fun saveInstanceState(outState: Bundle) = binding.mapView.onSaveInstanceState(outState)

    fun onLowMemory() = binding.mapView.onLowMemory()

    /**
     * Disposes the presenter's subscriptions so that screen events stop reaching a detached map.
     */
    override fun onDetachedFromWindow() {
        mapFeaturePresenter.stop()
        super.onDetachedFromWindow()
    }

    /** Draws the kept lines and markers on the map again. */
    private fun render() {
        // Does nothing until the map is ready. onMapReady then calls it, so nothing kept earlier
        // is lost.
        val map = googleMap ?: return
        map.clear()
        polylines.forEach { map.addPolyline(it) }
        // Draw order is origin, start, destination, user location, the general markers, and then
        // the vehicle marker when vehicles are visible.
        val markers = listOfNotNull(originMarker, startMarker, destinationMarker, locationMarker) + generalMarkers
        (if (vehiclesVisible) markers + vehicleMarkers else markers).forEach { map.addMarker(it) }
    }

    fun setState(state: MapState) {
        mapState = state
    }

    /**
     * Jumps to the zoom level without animation. Before the map is ready the request is dropped
     * rather than kept.
     */
    fun zoomTo(level: Int) {
        googleMap?.moveCamera(CameraUpdateFactory.zoomTo(level.toFloat()))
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

    /**
     * The user location marker and the vehicle visibility flag survive a clear. Everything else
     * kept for drawing is emptied.
     */
    override fun clearMap() {
        generalMarkers.clear()
        vehicleMarkers.clear()
        originMarker = null
        startMarker = null
        destinationMarker = null
        polylines.clear()
        mapState = MapState.IDLE
        render()
    }

    /**
     * Appends without removing duplicates. Use setMarkers to replace the general markers instead.
     */
    override fun addMarkers(markers: List<MarkerOptions>) {
        generalMarkers += markers
        render()
    }

    override fun onMapTouchEvent(motionEvent: MotionEvent) {
        // Touches passed on from the sheets reach the map view only while gestures are enabled.
        if (gesturesEnabled) binding.mapView.dispatchTouchEvent(motionEvent)
    }

    override fun addStartMarker(markerOptions: MarkerOptions?) {
        startMarker = markerOptions
        render()
    }

    override fun moveCameraToBounds(latLngBounds: LatLngBounds) {
        // The padding around the fitted bounds comes from the map_bounds_padding dimension, on top
        // of the map's own padding.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, resources.getDimensionPixelSize(R.dimen.map_bounds_padding)))
    }

    override fun setMyLocationButtonBottomMargin(marginBottom: Int) = mainScreen.setBottomPadding(marginBottom)

    /**
     * Applies the state kept while the map was null and redraws everything. It then moves the
     * camera to the last known location.
     */
    override fun onMapReady() {
        googleMap?.uiSettings?.setAllGesturesEnabled(gesturesEnabled)
        googleMap?.setPadding(0, topPadding, 0, bottomPadding)
        render()
        resetCamera()
    }

    override fun addDestinationMarker(markerOptions: MarkerOptions?) {
        destinationMarker = markerOptions
        render()
    }

    /**
     * Holds at most one vehicle marker. Passing null removes it.
     */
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

    /**
     * Goes through onRefresh, which init sets, so that a finished padding animation redraws the
     * map's current state.
     */
    override fun updateCameraPosition() = onRefresh()

    override fun disableMapGestures() {
        gesturesEnabled = false
        googleMap?.uiSettings?.setAllGesturesEnabled(false)
    }

    override fun enableMapGestures() {
        gesturesEnabled = true
        googleMap?.uiSettings?.setAllGesturesEnabled(true)
    }

    override fun drawRouteOverlays(polylines: List<PolylineOptions>, markers: List<MarkerOptions>) {
        // Replaces both the lines and the general markers. The origin, start, destination and
        // location markers are kept.
        replacePolylines(polylines)
        setMarkers(markers)
    }

    override fun clearPolylines() {
        polylines.clear()
        render()
    }

    override fun showLoadingIndicator() {
        binding.mapLoader.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        binding.mapLoader.visibility = View.GONE
    }

    override fun replacePolylines(polylineOptions: List<PolylineOptions>) {
        polylines.clear()
        addPolylines(polylineOptions)
    }

    override fun addPolyline(polylineOptions: PolylineOptions) = addPolylines(listOf(polylineOptions))

    override fun addPolylines(polylines: List<PolylineOptions>) {
        this.polylines += polylines
        // Even an empty list hides the empty state. Adding lines is the only path here that hides
        // it.
        binding.mapEmptyState.visibility = View.GONE
        render()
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
        // The state is set after drawing, so a later refresh or recenter knows a ride is shown.
        mapState = MapState.RIDE
    }

    override fun showRoutePath(vehiclePath: MapVehiclePathModel) {
        replacePolylines(listOf(PolylineOptions().addAll(vehiclePath.path).color(vehiclePath.color)))
        // Fitting bounds needs at least two points. A single-point path leaves the camera where it
        // is.
        if (vehiclePath.path.size > 1) {
            moveCameraToBounds(vehiclePath.path.fold(LatLngBounds.builder()) { b, p -> b.include(p) }.build())
        }
    }

    override fun setMarkers(markers: List<MarkerOptions>) {
        // Replaces only the general markers, and the single render happens inside addMarkers.
        generalMarkers.clear()
        addMarkers(markers)
    }

    override fun hideMyLocationButton() = mainScreen.hideLocationButton()

    override fun showMyLocationButton() = mainScreen.showLocationButton()

    override fun centerOnUserLocation() {
        // Without a known location the empty state is shown and the camera does not move.
        val location = lastKnownLocation(context) ?: return showEmptyState()
        val position = LatLng(location.latitude, location.longitude)
        showLocationMarker(MapLocationModel(position, location.accuracy))
        // Animates to the user at DEFAULT_ZOOM. It does nothing before the map is ready, although
        // the marker is still kept.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(position, DEFAULT_ZOOM))
    }

    override fun setMyLocationButtonTopMarginBasedOnRideScreenScroll(topMarginPx: Int) = setMyLocationButtonTopMargin(topMarginPx)

    override fun setMyLocationButtonTopMargin(topMarginPx: Int) = mainScreen.setMapPadding(topMarginPx)

    /** Moves the padding to the given one, then frames what the map shows within it again. */
    override fun animateMapVerticalPadding(topMapPadding: Int, bottomMapPadding: Int, animDurationMs: Long) {
        // Starts from the current padding, even halfway through an earlier animation, which is
        // then cancelled. Example: bottom 100 moving to 400 gives 250 at a fraction of 0.5.
        val fromTop = topPadding
        val fromBottom = bottomPadding
        paddingAnimator?.cancel()
        paddingAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animDurationMs
            addUpdateListener {
                val f = it.animatedValue as Float
                topPadding = (fromTop + (topMapPadding - fromTop) * f).toInt()
                bottomPadding = (fromBottom + (bottomMapPadding - fromBottom) * f).toInt()
                // Before the map is ready only the fields change, and onMapReady applies them
                // later.
                googleMap?.setPadding(0, topPadding, 0, bottomPadding)
                // The redraw that refits the camera runs only on the update whose value reaches
                // exactly 1.
                if (f == 1f) updateCameraPosition()
            }
            start()
        }
    }

    override fun resetCamera() {
        val location = lastKnownLocation(context)
        // Jumps without animation, and only when a last known location exists. The recenter button
        // is hidden either way.
        if (location != null) googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), DEFAULT_ZOOM))
        hideRecenterButton()
    }

    override fun showEmptyState() {
        binding.mapEmptyState.visibility = View.VISIBLE
    }

    companion object {
        const val DEFAULT_ZOOM = 15f
    }
}
