/*
 * Declares the map screen operations built on BaseView: adding, updating and clearing markers and
 * polylines, moving and resetting the camera, adjusting padding and button margins, toggling
 * gestures, and showing or hiding the my-location and recenter buttons, loaders and the empty
 * state. Only signatures are fixed here, so each implementation decides how these calls draw on
 * the map.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

import android.view.MotionEvent
import base.BaseView
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapLocationModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapVehiclePathModel

interface MapFeatureView : BaseView {

    fun hideMapControls()

    fun showLocationMarker(mapLocationModel: MapLocationModel)

    fun clearMap()

    fun addMarkers(markers: List<MarkerOptions>)

    fun onMapTouchEvent(motionEvent: android.view.MotionEvent)

    /**
     * Accepts null, as do the destination, vehicle and origin marker methods, so callers can pass
     * a marker that may be absent.
     */
    fun addStartMarker(markerOptions: MarkerOptions?)

    fun moveCameraToBounds(latLngBounds: LatLngBounds)

    fun setMyLocationButtonBottomMargin(marginBottom: Int)

    fun onMapReady()

    fun addDestinationMarker(markerOptions: MarkerOptions?)

    fun addVehicleMarker(markerOptions: MarkerOptions?)

    fun updateMarkers(markers: List<MarkerOptions>)

    fun clearMarkers()

    fun addOriginMarker(originOptions: MarkerOptions?)

    fun hideRecenterButton()

    fun updateCameraPosition()

    /**
     * Disable map gestures
     */
    fun disableMapGestures()

    /**
     * Enable map gestures
     */
    fun enableMapGestures()

    /**
     * Takes polylines and markers together so a route's lines and markers arrive in one call.
     */
    fun drawRouteOverlays(polylines: List<PolylineOptions>, markers: List<MarkerOptions>)

    fun clearPolylines()

    fun showLoadingIndicator()

    fun hideLoader()

    /**
     * Display polyline of a particular mode of route.
     *
     * @param polylineOptions list of PolylineOptions
     */
    fun replacePolylines(polylineOptions: List<PolylineOptions>)

  fun addPolyline(polylineOptions: PolylineOptions)

  fun showVehicleMarkers()
  fun hideVehicleMarkers()
  fun clearVehicleMarkers()

    /**
     * Passes the path model together with a pulsating flag, leaving the visual effect to the
     * implementation.
     */
    fun showVehiclePath(vehiclePathModel: MapVehiclePathModel, isPulsating: Boolean)

  fun addPolylines(polylines: List<PolylineOptions>)
  fun setMarkers(markers: List<MarkerOptions>)
  fun hideMyLocationButton()
  fun centerOnUserLocation()
  fun showMyLocationButton()
    fun setMyLocationButtonTopMarginBasedOnRideScreenScroll(topMarginPx: Int)
    fun setMyLocationButtonTopMargin(topMarginPx: Int)

  /**
   * animDurationMs defaults to 200 milliseconds, so Kotlin callers may pass only the two padding
   * values.
   */
  fun animateMapVerticalPadding(
    topMapPadding: Int,
    bottomMapPadding: Int,
    animDurationMs: Long = 200L,
  )
  fun showRoutePath(vehiclePath: MapVehiclePathModel)
    fun resetCamera()
    fun hideLocationMarker()
    fun showRecenterButton()
    fun showEmptyState()
}
