/*
 * Turns the password field's text into a String snapshot for the presenter.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view

object PasswordTextMapper : ((CharSequence) -> String) {
    override fun invoke(password: CharSequence):String = password.toString()
}
