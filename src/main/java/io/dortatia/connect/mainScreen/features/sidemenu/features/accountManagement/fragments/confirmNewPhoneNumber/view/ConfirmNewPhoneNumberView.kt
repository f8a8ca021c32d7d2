/*
 * Lists the calls a presenter makes on the phone confirmation screen: showing the number,
 * countdown and errors, toggling the resend controls and confirm button, and leaving forward to
 * the overview or back with an error.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.confirmNewPhoneNumber.view

import features.accountmanagement.AccountManagementPresenterHost

interface ConfirmNewPhoneNumberView : AccountManagementPresenterHost {
    fun setResendCodeVisible(visible: Boolean)
    fun showPhoneNumber(phoneNumber: String)
    fun showPasswordError()
    fun setConfirmEnabled(enabled: Boolean)
    fun returnWithPhoneError(errorMessage: String)
    fun showResendCountdown(remainingSeconds: String)
    fun showCodeError(errorMessage: String)
    fun setResendTimeVisible(visible: Boolean)
    fun navigateToAccountOverview()
}
