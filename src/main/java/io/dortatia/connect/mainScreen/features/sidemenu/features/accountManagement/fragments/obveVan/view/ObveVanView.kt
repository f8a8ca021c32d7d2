package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.obveVan.view

import features.accountmanagement.AccountManagementPresenterHost

interface ObveVanView : AccountManagementPresenterHost {
    /** Leaves the confirmation for the overview. */
    fun close()
}
