/*
 * The screen contract: the form view plus the reset-sent state.
 */
package io.dortatia.connect.userAccount.forgotPassword.view

import app.core.FormView

interface ForgotPasswordView : FormView {
    fun showSuccess()
}
