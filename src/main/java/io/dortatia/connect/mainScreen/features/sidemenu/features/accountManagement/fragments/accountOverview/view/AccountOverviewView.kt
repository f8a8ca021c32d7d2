/*
 * Lists the calls a presenter makes on the account overview screen: showing data, gating account
 * deletion, navigating to edit screens and revealing optional rows. Because it extends
 * AccountManagementPresenterHost, implementers must also meet that contract.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.view

import features.accountmanagement.AccountManagementPresenterHost
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.model.UserDataModel

interface AccountOverviewView : AccountManagementPresenterHost {
    fun showUserData(userDataModel: UserDataModel)
    fun enableDeleteAccount()
    fun disableDeleteAccount()
    fun navigateToDeleteAccount()
    fun navigateToEditPassword()
    fun navigateToEditEmail()
    fun navigateToEditName()
    fun navigateToEditPhoneNumber()
    fun setPhoneNumberVisible(visible: Boolean)
    fun showGenderLayout()
    fun showAgeLayout()
    fun showNationalityLayout()
}
