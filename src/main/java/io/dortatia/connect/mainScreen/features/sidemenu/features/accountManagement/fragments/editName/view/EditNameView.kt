/*
 * Lists the calls the edit-name presenter makes back on its screen: error display, submit
 * enabling, keyboard hiding and confirmation navigation.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view

import features.accountmanagement.AccountManagementPresenterHost

interface EditNameView : AccountManagementPresenterHost {
    fun clearError()
    fun navigateToConfirmation()
    fun hideKeyboard()
    fun showError(errorText: String)
    fun setSaveEnabled(enabled: Boolean)
}
