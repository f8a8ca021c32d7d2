/*
 * A no-op (Int) -> Unit that ignores its argument, for optional integer callbacks.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

internal object NoOpIntConsumer : (Int) -> Unit {
  override fun invoke(value: Int) = Unit
}
