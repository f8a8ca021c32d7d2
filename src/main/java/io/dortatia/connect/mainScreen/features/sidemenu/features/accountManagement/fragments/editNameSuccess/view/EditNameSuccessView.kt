package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editNameSuccess.view

import features.accountmanagement.AccountManagementPresenterHost

interface EditNameSuccessView : AccountManagementPresenterHost {
    /** Leaves the confirmation for the overview. */
    fun close()
}
