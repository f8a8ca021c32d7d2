/*
 * Defines the view calls for the mode list: fill it, show or hide it, and shift it vertically.
 */
package io.dortatia.connect.mainScreen.features.evdeRel.view

import base.BaseView
import io.dortatia.connect.mainScreen.features.evdeRel.model.EvdeRelModel

interface EvdeRelView : BaseView {
    fun showModes(evdeRelModels: List<EvdeRelModel>)
    fun hideList()
    fun showList()
    fun setViewTranslationY(translationY: Float)
}
