/*
 * What the login presenter drives: the form's loading state, field errors, storing the signed-in
 * user and navigation.
 */
package io.dortatia.connect.userAccount.login.view

import app.core.FormView
import io.dortatia.connect.data.userAccount.login.User

interface LoginView : FormView {
    fun saveUserData(user: User)
    fun navigateToMainScreen()
    fun navigateToForgotPassword()
    fun showEmailError(errorText: String)
    fun showPasswordError(errorText: String)
}
