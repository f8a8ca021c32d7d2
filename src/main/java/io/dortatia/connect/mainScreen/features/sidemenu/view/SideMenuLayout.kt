/*
 * Builds the side menu as a vertical list of items whose clicks go to an injected
 * SideMenuPresenter, and carries out the presenter's callbacks through the SideMenuView methods.
 * Those callbacks show or hide items, open other screens and show two small dialogs. Construction
 * must inject the presenter first, then inflate and wire the views, and only then call
 * onViewReady. A few values handed over by the presenter (the Tap parameters and the subscription
 * heading) are kept in fields until a later screen launch passes them on as intent extras.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.ui.binding.CustomSplashDialogBinding
import app.ui.binding.ServerDialogBinding
import app.ui.binding.SideMenuBinding
import injection.DaggerSideMenuComponent
import injection.SideMenuModule
import cgc.saudi.R
import presenter.SideMenuPresenter
import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderLayout
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.view.AccountManagementActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view.ContactActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.freeCredit.view.FreeCreditActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view.PermissionsActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.promoCode.view.PromoCodeActivity
import io.dortatia.connect.rideHistory.view.RideHistoryActivity
import io.dortatia.connect.subscription.view.SelectSubscriptionActivity
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementActivity
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import io.dortatia.connect.wallet.view.VoucherActivity
import io.dortatia.connect.wallet.view.WalletActivity
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import javax.inject.Inject

class SideMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs), SideMenuView {

    @Inject lateinit var sideMenuPresenter: SideMenuPresenter
    /**
     * The binding is lazy, so the first access in setUpViews inflates the layout, and
     * inflate(inflater, this) attaches its views directly as children of this layout.
     */
    private val binding by lazy { SideMenuBinding.inflate(LayoutInflater.from(context), this) }
    /**
     * One Dialog serves both the splash and the server dialogs: each show call swaps its content
     * view, and dismissDialog cancels whichever one is showing.
     */
    private val dialog: Dialog = Dialog(context)
    /**
     * Stays "" until setTapParameters runs, so the wallet intent then carries an empty
     * WalletButtonValue.
     */
    private var buttonValues = ""
    /**
     * These lateinit values are read by openWalletScreen, so setTapParameters must run first:
     * reading an unset lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var TapKey: String
    lateinit var TapID: String
    lateinit var TapOperationMode: String
    lateinit var TermsAndConditions: String
    /**
     * Sent as the "subHeading" extra to SelectSubscriptionActivity, and stays "" unless
     * showSubscriptionHeading has run.
     */
    private var subscriptionHeading = ""
    /**
     * Both dialog bindings are inflated once on first use and then reused, so every later show
     * call just sets new listeners on the same views.
     */
    private val dialogCustomSplashBinding by lazy { CustomSplashDialogBinding.inflate(LayoutInflater.from(context))}
    private val dialogServerBinding by lazy { ServerDialogBinding.inflate(LayoutInflater.from(context))}


    // Server options are told apart by the clicked view's id.
    private val serverOptionClickListener = View.OnClickListener { view ->
        val type = dialogServerBinding.serverTypeInput.text.toString()
        sideMenuPresenter.onServerOptionClicked(view.id,type)
    }

    init {
        // The presenter has to be injected before setUpViews and onViewReady use it, or the
        // lateinit access throws.
        injectDependencies()
        configureLayout()
        setUpViews()
        // Runs last so that any show/hide or dialog callback the presenter makes finds the views
        // already inflated and wired.
        sideMenuPresenter.onViewReady()
    }

    override fun View.layoutResId(): Int = R.layout.feature_side_menu

    override fun View.injectDependencies() {
        // Builds the Dagger component from the view helper and a SideMenuModule holding this
        // layout, then fills sideMenuPresenter.
        DaggerSideMenuComponent.builder().viewHelper(getViewHelper()).sideMenuModule(SideMenuModule(this@SideMenuLayout)).build().inject(this@SideMenuLayout)
    }

    private fun configureLayout() {
        orientation = VERTICAL
        setBackgroundResource(R.color.background_primary)
    }

    private fun setUpViews() {
        // Most items only forward the click to the presenter, which decides what to open or show.
        binding.itemR.setOnClickListener { sideMenuPresenter.onItemRClicked() }
        binding.itemC.setOnClickListener { sideMenuPresenter.onItemCClicked() }
        binding.itemT.setOnClickListener { sideMenuPresenter.onItemTClicked() }
        binding.itemD.setOnClickListener { sideMenuPresenter.onItemDClicked() }
        binding.itemL.setOnClickListener { sideMenuPresenter.onItemLClicked() }
        binding.itemM.setOnClickListener { sideMenuPresenter.onItemMClicked() }
        binding.itemO.setOnClickListener { sideMenuPresenter.onItemOClicked() }
        binding.itemP.setOnClickListener { sideMenuPresenter.onItemPClicked() }
        binding.itemB.setOnClickListener { sideMenuPresenter.onItemBClicked() }
        binding.itemI.setOnClickListener { sideMenuPresenter.onItemIClicked() }
        binding.itemF.setOnClickListener { sideMenuPresenter.onItemFClicked() }
        binding.itemG.buttonD.setOnClickListener { sideMenuPresenter.onItemGDClicked() }
        binding.itemG.buttonB.setOnClickListener { sideMenuPresenter.onItemGBClicked() }
        binding.freeCreditItem.setOnClickListener { sideMenuPresenter.onItemHClicked() }
        binding.promoCodeItem.setOnClickListener { sideMenuPresenter.onItemNClicked() }
        binding.logoutItem.apply {
            setOnClickListener { sideMenuPresenter.onItemJClicked() }
            setAccessibilityActionFromResource(R.string.logout)
        }
        binding.itemW.setOnClickListener{ sideMenuPresenter.onItemWClicked() }
        binding.itemV.setOnClickListener{ sideMenuPresenter.onItemVClicked() }
        // Ride history and subscription do not go through the presenter; they start their
        // activities directly.
        binding.rideHistoryItem.setOnClickListener{ openRideHistoryActivity() }
        binding.subscriptionItem.setOnClickListener{ openSelectSubscriptionActivity() }

        try {
            // Reads versionName from this app's own package info and shows it with a "v. " prefix.
            // If the lookup throws NameNotFoundException, the stack trace is printed and
            // versionText keeps its layout text.
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val version = pInfo.versionName
            binding.versionText.text = "v. $version"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes destruction on to the header child, found by id in this view's tree, so that its
        // own cleanup runs after this view's.
        findViewById<SideMenuHeaderLayout>(R.id.sideMenuHeader).onDestroy()
    }

    override fun setSwitchChecked(heatmapOn: Boolean) {
        binding.itemG.heatmapSwitch.apply {
            // The state is set before the listener is attached, so the first call does not report
            // the initial value back to the presenter. On later calls, the listener from the
            // earlier call is still attached and fires if the value changes.
            isChecked = heatmapOn
            setOnCheckedChangeListener { _, isChecked -> sideMenuPresenter.onSwitchChecked(isChecked) }
        }
    }

    override fun setLogoutItemVisible(visible: Boolean) {
        // GONE takes the item out of layout, so the items below it move up in the vertical list
        // instead of leaving a gap.
        binding.logoutItem.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setFreeCreditItemVisible(visible: Boolean) {
        binding.freeCreditItem.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setPromoCodeItemVisible(visible: Boolean) {
        binding.promoCodeItem.visibility = if (visible) View.VISIBLE else View.GONE
    }


    override fun showItemD() {
        binding.itemD.visibility = VISIBLE
    }

    override fun hideItemD() {
        binding.itemD.visibility = GONE
    }

    override fun hideItemL() {
        binding.itemL.visibility = GONE
    }

    override fun hideItemO() {
        binding.itemO.visibility = GONE
    }

    override fun hideItemP() {
        binding.itemP.visibility = GONE
    }

    override fun hideItemC() {
        binding.itemC.visibility = GONE
    }

    override fun hideItemR() {
        binding.itemR.visibility = GONE
    }

    override fun hideRideHistoryItem() {
        binding.rideHistoryItem.visibility = GONE
    }

    override fun hideItemF() {
        binding.itemF.visibility = GONE
    }

    override fun hideItemT() {
        binding.itemT.visibility = GONE
    }

    override fun hideItemB() {
        binding.itemB.visibility = GONE
    }

    override fun openWelcomeScreen() {
        openActivity(WelcomeActivity.createIntent(context))
    }

    override fun openExternalAuthScreen() {
        openActivity(ExternalAuthActivity.createIntent(context))
    }

    override fun openWebViewScreen(titleResId: Int, url: String) {
        openActivity(WebViewScreenActivity.createUrlIntent(context, titleResId, url))
    }

    override fun openWalletScreen() {
        // Unlike the other screens, the wallet is started directly with the stored Tap values as
        // extras, and then the hosting Activity is finished. This requires the view's context to
        // be an Activity for the cast.
        val intent = WalletActivity.createIntent(context)
        intent.putExtra("WalletButtonValue", buttonValues)
        intent.putExtra("TapKey", TapKey)
        intent.putExtra("TapId", TapID)
        intent.putExtra("TapOperationMode", TapOperationMode)
        intent.putExtra("TremsAndCodition", TermsAndConditions)
        context.startActivity(intent)
        (context as Activity).finish()
    }

    override fun openVoucherScreen() {
       openActivity(VoucherActivity.createIntent(context))
    }

    override fun openContactScreen() {
        openActivity(ContactActivity.createIntent(context))
    }

    override fun openPromoCodeScreen() {
        openActivity(PromoCodeActivity.createIntent(context))
    }

    override fun openFreeCreditScreen() {
        openActivity(FreeCreditActivity.createIntent(context))
    }

    override fun openWebViewManagementScreen(titleResId: Int, url: String) {
        openActivity(WebViewManagementActivity.createIntent(context, titleResId, url))
    }

    override fun openLegalScreen() {
        openActivity(LegalActivity.createIntent(context))
    }

    override fun openAccountManagementScreen() {
        openActivity(AccountManagementActivity.createIntent(context))
    }

    override fun openPermissionsScreen() {
        openActivity(PermissionsActivity.createIntent(context))
    }

    override fun openActivity(intent: Intent) {
        // Starts the intent on this view's context. Most open*Screen methods go through here.
        context.startActivity(intent)
    }

    override fun showItemG() {
        // itemG is an included layout binding, so its root view is the one whose visibility is
        // changed.
        binding.itemG.root.visibility = View.VISIBLE
    }

    override fun showItemL() {
        binding.itemL.visibility = View.VISIBLE
    }

    override fun showRideHistoryItem() {
        binding.rideHistoryItem.visibility = View.VISIBLE
    }

    override fun showWalletItem() {
        binding.itemW.visibility  = View.VISIBLE
    }

    override fun setTapParameters(
        buttonValues: String,
        tapKey: String,
        tapID: String,
        tapOperationMode: String,
        termsAndConditionsUrl: String
    ) {
        // Only stores the values; nothing is shown until openWalletScreen reads them.
        this.buttonValues = buttonValues
        this.TapKey = tapKey
        this.TapID = tapID
        this.TapOperationMode = tapOperationMode
        this.TermsAndConditions = termsAndConditionsUrl
    }

    override fun showSubscriptionHeading(subscriptionHeadingMessage: String) {
        // Keeps the message for the later subscription launch and shows the subscription item.
        subscriptionHeading = subscriptionHeadingMessage
        binding.subscriptionItem.visibility = View.VISIBLE
    }

    override fun showVoucherItem() {
        binding.itemV.visibility  = View.VISIBLE
    }

    override fun hideWalletItem() {
        binding.itemW.visibility = View.GONE
    }

    override fun hideVoucherItem() {
        binding.itemV.visibility = View.GONE
    }

    private fun openRideHistoryActivity(){
        val intent = Intent(context, RideHistoryActivity::class.java)
        context.startActivity(intent)
    }

    private fun openSelectSubscriptionActivity(){
        val intent = Intent(context, SelectSubscriptionActivity::class.java)
        intent.putExtra("subHeading", subscriptionHeading)
        context.startActivity(intent)
    }

    override fun hideSubscriptionItem() {
        binding.subscriptionItem.visibility = View.GONE
    }

    override fun showCustomSplashDialog(currentAnimationFilename: String?) {
        // A null filename appears as "Current: null", because a Kotlin string template prints null
        // as that text.
        val title = "Current: $currentAnimationFilename"
        dialogCustomSplashBinding.currentAnimationText.text = title
        // Each call replaces the earlier click listener. The presenter receives whatever text
        // animationInput holds at the moment of the click.
        dialogCustomSplashBinding.selectAnimationButton.setOnClickListener {
            val type = dialogCustomSplashBinding.animationInput.text.toString()
            sideMenuPresenter.onCustomSplashSelected(type)
        }
        dialog.setContentView(dialogCustomSplashBinding.root)
        dialog.setTitle("Choose a custom splash animation...")
        dialog.show()
    }

    override fun dismissDialog() {
        // cancel() closes whichever content the shared dialog currently holds, either splash or
        // server.
        dialog.cancel()
    }

    override fun showServerDialog(currentServer: String?) {
        val title = "Current: $currentServer"
        dialogServerBinding.currentServerText.text = title
        // All four options share one listener, which reads the clicked view's id and the current
        // serverTypeInput text.
        dialogServerBinding.serverOptionE.setOnClickListener(serverOptionClickListener)
        dialogServerBinding.serverOptionG.setOnClickListener(serverOptionClickListener)
        dialogServerBinding.serverOptionD.setOnClickListener(serverOptionClickListener)
        dialogServerBinding.serverOptionF.setOnClickListener(serverOptionClickListener)
        dialog.setContentView(dialogServerBinding.root)
        dialog.setTitle("Choose a server...")
        dialog.show()
    }

}
