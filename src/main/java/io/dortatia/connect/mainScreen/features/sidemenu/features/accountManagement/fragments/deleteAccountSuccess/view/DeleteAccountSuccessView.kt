/*
 * Adds closeScreen to the account-management host contract for the post-deletion success screen.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.deleteAccountSuccess.view

import features.accountmanagement.AccountManagementPresenterHost

interface DeleteAccountSuccessView : AccountManagementPresenterHost {

    fun closeScreen()
}
