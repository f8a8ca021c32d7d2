/*
 * A second no-op () -> Unit object, behaving the same as EmptyUnitAction.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

internal object EmptyUnitCallback : () -> Unit {
  override fun invoke() = Unit
}
