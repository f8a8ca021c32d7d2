package io.dortatia.connect.mainScreen.features.mapFeature.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Stand-in for the map renderer: Google's renderer needs the Play Services app, which a JVM host
 * does not have. It keeps what the map would draw (markers, lines, camera, padding, gestures) so
 * the screen and its tests can read it; it paints nothing itself.
 */
class MapSurfaceView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val markers = mutableListOf<MarkerOptions>()
    val polylines = mutableListOf<PolylineOptions>()
    var cameraTarget: LatLng? = null
        private set
    var cameraBounds: LatLngBounds? = null
        private set
    var zoom = DEFAULT_ZOOM
    var topPadding = 0
    var bottomPadding = 0
    var gesturesEnabled = true

    fun moveCamera(target: LatLng, zoomLevel: Float = zoom) {
        cameraTarget = target
        cameraBounds = null
        zoom = zoomLevel
    }

    fun moveCamera(bounds: LatLngBounds) {
        cameraBounds = bounds
        cameraTarget = bounds.center
    }

    fun clear() {
        markers.clear()
        polylines.clear()
    }

    companion object {
        const val DEFAULT_ZOOM = 15f
    }
}
