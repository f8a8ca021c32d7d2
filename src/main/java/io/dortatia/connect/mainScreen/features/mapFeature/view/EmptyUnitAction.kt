/*
 * A shared no-op action for any slot that needs a () -> Unit doing nothing.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

internal object EmptyUnitAction : () -> Unit {
  override fun invoke() = Unit
}
