package io.dortatia.connect.mainScreen.features.planner.plannerField

import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldView

/**
 * Keeps an origin/destination field's clear button in line with its text and focus: the button
 * shows while the focused field holds text, and clearing empties the field.
 */
class PlannerFieldPresenter(private val view: PlannerFieldView) {

    private var text = ""
    private var hasFocus = false

    fun start() {
        updateClearButton()
    }

    fun onTextChanged(text: String) {
        this.text = text
        updateClearButton()
    }

    fun onClearClicked() {
        text = ""
        view.clearText()
        updateClearButton()
    }

    fun onFocusChanged(hasFocus: Boolean, text: String) {
        this.hasFocus = hasFocus
        this.text = text
        updateClearButton()
    }

    private fun updateClearButton() {
        if (hasFocus && text.isNotEmpty()) view.showClearButton() else view.hideClearButton()
    }
}
