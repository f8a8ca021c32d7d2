/*
 * Declares what EditPhoneNumberPresenter can ask of its screen: the keyboard, the next button, the
 * country display, error text and navigation to confirmation. It also extends
 * AccountManagementPresenterHost.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editPhoneNumber.view

import features.accountmanagement.AccountManagementPresenterHost

interface EditPhoneNumberView : AccountManagementPresenterHost {

    fun hideKeyboard()

    fun setNextButtonEnabled(enabled: Boolean)

    fun navigateToConfirmNewPhoneNumber(phoneNumber: String)

    fun showCountry(name: String, code: String, flag: Int)

    fun clearPhoneError()

    fun selectCountryByCode(countryCode: String)

    fun showPhoneError(errorText: String)
}
