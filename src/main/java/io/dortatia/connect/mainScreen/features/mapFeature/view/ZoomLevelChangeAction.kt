/*
 * Forwards each integer zoom level change directly to the layout's presenter.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

internal class ZoomLevelChangeAction(private val layout: MapFeatureLayout) :
    (Int) -> Unit {
  override fun invoke(zoomLevel: Int) {
    layout.mapFeaturePresenter.onZoomLevelChanged(zoomLevel)
  }
}
