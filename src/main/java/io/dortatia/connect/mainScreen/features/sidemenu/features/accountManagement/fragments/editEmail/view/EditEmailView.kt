/*
 * Callbacks the edit-email screen implements for its presenter, in addition to those of
 * AccountManagementPresenterHost. They cover field errors, progress, pending-verification and
 * resend text, keyboard hiding, the submit button and navigation on success.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editEmail.view

import features.accountmanagement.AccountManagementPresenterHost

interface EditEmailView : AccountManagementPresenterHost {

    fun showEmailVerificationStatus(email: String)

    fun hideProgressIndicator()

    fun clearErrors()

    fun hideKeyboard()

    fun showEmailError(errorText: String)

    fun showPasswordError(errorText: String)

    fun navigateToSuccess()

    fun showProgressIndicator()

    fun setSubmitEnabled(isEnabled: Boolean)

    fun showVerificationSent(email: String, remainingTime: String)

    fun hidePendingVerification()
}
