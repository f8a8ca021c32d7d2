/*
 * Forwards the current camera zoom to the presenter, and does nothing while the map or its camera
 * position is null.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

internal class CameraIdleZoomAction(private val layout: MapFeatureLayout) :
    () -> Unit {
  override fun invoke() {
    layout.googleMap?.cameraPosition?.let { position ->
      layout.mapFeaturePresenter.onCameraIdle(position.zoom)
    }
  }
}
