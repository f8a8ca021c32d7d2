package features.options

import mvp.MvpView

interface OptionsView : MvpView {
    fun saveOptions()
    fun onBack()
    /**
     * modelIndex points into the option list last shown by the presenter.
     */
    fun onOptionToggled(modelIndex: Int, selected: Boolean)
}
