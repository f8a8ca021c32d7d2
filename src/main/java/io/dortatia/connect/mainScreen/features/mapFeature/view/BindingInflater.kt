/*
 * Inflates the map feature binding from the layout's context with the layout itself as parent,
 * packaged as a function object that serves as a binding factory.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

import android.view.LayoutInflater
import app.ui.binding.MapFeatureBinding

internal class BindingInflater(private val layout: MapFeatureLayout) :
        () -> MapFeatureBinding {
  override fun invoke(): MapFeatureBinding {
    return MapFeatureBinding.inflate(LayoutInflater.from(layout.context), layout)
  }
}
