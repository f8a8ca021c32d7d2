/*
 * Lists the callbacks the presenter uses to drive the edit-password screen; the new-password and
 * re-enter error methods pass a single space when called without text.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editpassword.view

import features.accountmanagement.AccountManagementPresenterHost

interface EditPasswordView : AccountManagementPresenterHost {
    fun setSubmitEnabled(enabled: Boolean)
    fun showCurrentPasswordError(text: String)
    fun showNewPasswordError(text: String = " ")
    fun showReEnterNewPasswordError(text: String = " ")
    fun clearErrors()
    fun navigateToSuccess()
}
