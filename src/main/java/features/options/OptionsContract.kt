/*
 * Lists the user actions the options screen sends to its presenter, in addition to BasePresenter.
 */
package features.options

import base.BasePresenter

interface OptionsContract : BasePresenter {
    fun saveOptions()
    fun onBack()
    fun onOptionToggled(modelIndex: Int, selected: Boolean)
}
