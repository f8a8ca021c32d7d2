/*
 * Defines the contract the side menu presenter uses to drive its view. The calls fall into three
 * groups: item visibility toggles, navigation to other screens, and values stored for later
 * launches. The layout implements it, and the presenter only calls these methods, never touching
 * widgets directly.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.view

import android.content.Intent
import base.BaseView

interface SideMenuView: BaseView {

    fun setSwitchChecked(heatmapOn: Boolean)

    fun setLogoutItemVisible(isVisible: Boolean)

    fun setFreeCreditItemVisible(visible: Boolean)

    fun showItemD()

    fun hideItemD()

    fun hideItemL()

    fun hideItemO()

    fun hideItemP()

    fun hideItemC()

    fun hideItemR()

    fun hideRideHistoryItem()

    fun hideItemF()

    fun hideItemT()

    fun hideItemB()

    fun showItemG()

    fun showItemL()

    fun showRideHistoryItem()

    fun showWalletItem()

    fun showVoucherItem()

    fun hideWalletItem()

    fun hideVoucherItem()

    fun setPromoCodeItemVisible(visible: Boolean)

    fun openWelcomeScreen()

    fun openExternalAuthScreen()

    fun openWebViewScreen(titleResId: Int, url: String)

    fun openWebViewManagementScreen(titleResId: Int, url: String)

    fun openWalletScreen()

    fun openVoucherScreen()

    fun openContactScreen()

    fun openPromoCodeScreen()

    fun openFreeCreditScreen()

    fun openLegalScreen()

    fun openAccountManagementScreen()

    fun openPermissionsScreen()

    /**
     * Launches any prepared intent from the view's context; the open*Screen methods can use it for
     * their own intents.
     */
    fun openActivity(intent: Intent)

    /**
     * Values are only stored here and must be supplied before openWalletScreen, which sends them
     * as extras.
     */
    fun setTapParameters(
        buttonValues: String,
        tapKey: String,
        tapID: String,
        tapOperationMode: String,
        termsAndConditions: String
    )

    fun showSubscriptionHeading(subscriptionHeading: String)

    fun hideSubscriptionItem()

    fun showCustomSplashDialog(currentAnimationFilename: String?)

    /**
     * Closes whichever dialog showCustomSplashDialog or showServerDialog opened last, since both
     * use one dialog.
     */
    fun dismissDialog()
    fun showServerDialog(currentServer: String?)

}
