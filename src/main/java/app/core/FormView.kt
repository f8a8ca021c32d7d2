/*
 * Declares two button loading toggles and a close action for form screens.
 */
package app.core

interface FormView {
    fun showSecondaryLoading()
    fun closeScreen()
    fun hideSecondaryLoading()
    fun showButtonLoading()
    fun hideButtonLoading()
}
