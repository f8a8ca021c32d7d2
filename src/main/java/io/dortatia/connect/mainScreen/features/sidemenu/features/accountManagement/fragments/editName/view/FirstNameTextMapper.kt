/*
 * Turns the first-name field's text into a String snapshot for the presenter.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view

object FirstNameTextMapper : ((CharSequence) -> String) {
    override fun invoke(firstName: CharSequence):String = firstName.toString()
}
