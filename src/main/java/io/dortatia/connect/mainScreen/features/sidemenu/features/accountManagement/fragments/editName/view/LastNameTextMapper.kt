/*
 * Turns the last-name field's text into a String snapshot for the presenter.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view

object LastNameTextMapper : ((CharSequence) -> String) {
    override fun invoke(lastName: CharSequence):String = lastName.toString()
}
