/*
 * Lists the calls the delete-account presenter can make back on its screen: disclaimer, progress
 * toggling, password clearing and error, and success navigation.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.deleteAccount.view

import features.accountmanagement.AccountManagementPresenterHost

interface DeleteAccountView : AccountManagementPresenterHost {
    fun showDisclaimer(userEmail: String)
    fun showProgress()
    fun clearPassword()
    fun showIncorrectPasswordError()
    fun hideProgress()
    fun navigateToSuccess()
}
