/*
 * Contract through which the options presenter hands option models to the view.
 */
package io.dortatia.connect.mainScreen.features.options.view

import base.BaseView
import io.dortatia.connect.mainScreen.features.options.model.OptionModel

interface OptionsView : BaseView {
    fun showOptions(optionModels: List<OptionModel>)
}
