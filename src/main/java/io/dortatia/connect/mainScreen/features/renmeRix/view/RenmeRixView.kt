package io.dortatia.connect.mainScreen.features.renmeRix.view

import base.BaseView

/** The terms-update prompt as its presenter drives it. */
interface RenmeRixView : BaseView {
    fun showError()
}
