/*
 * The contract the side-menu header presenter drives: three header states, each replacing the
 * others, and two screens it can open.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view

import base.BaseView

interface SideMenuHeaderView : BaseView {
    fun showLoginDisabledHeader()
    fun showDisconnectedHeader()
    fun showConnectedHeader(userName: String, emailAddress: String, creditText: String?)

    fun openExternalAuthScreen()
    fun openWelcomeScreen()


}
