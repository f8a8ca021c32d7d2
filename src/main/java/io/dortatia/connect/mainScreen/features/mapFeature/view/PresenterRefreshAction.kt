/*
 * Asks the layout's presenter to refresh the map using the layout's current map state.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

internal class PresenterRefreshAction(private val layout: MapFeatureLayout) :
    () -> Unit {
  override fun invoke() {
    layout.mapFeaturePresenter.refreshMap(layout.mapState)
  }
}
