/*
 * Presenter-facing calls for clearing the planner field's text and toggling its clear button.
 */
package io.dortatia.connect.mainScreen.features.planner.plannerField.view

import base.BaseView

interface PlannerFieldView : BaseView {
    fun clearText()
    fun showClearButton()
    fun hideClearButton()
}
