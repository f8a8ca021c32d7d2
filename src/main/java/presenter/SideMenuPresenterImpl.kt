/*
 * Drives the side menu: onViewReady sets each row's visibility from the stored sign-in state and
 * the app configuration flags, and the click handlers open screens, resolve link names into web
 * pages, or sign out. Every sign-out, also one reported on the logout stream subscribed at
 * construction, runs onViewReady again so the rows match the new state. Debuggable builds get a
 * debug group whose choices are written to the preferences named by EnvironmentProvider. Requests
 * are held through the base presenter's disposables.
 */
package presenter

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import app.account.UserAccountInteractor
import app.connect.ConnectRepository
import app.dialog.DialogManager
import app.errors.ErrorMapper
import cgc.saudi.R
import configuration.BackendConfigurationInteractor
import config.AppConfiguration
import dialogs.showErrorDialog
import app.base.BasePresenter
import environment.EnvironmentProvider
import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuView
import io.dortatia.connect.utils.IntentHelper
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import persistence.UserAccountPersisterHelper

/**
 * Shows the rows the sign-in state and the remote flags allow and opens each row's screen. Web
 * pages are resolved by their link name (connect links/{link}) before they open.
 */
class SideMenuPresenterImpl @Inject constructor(
    private val view: SideMenuView,
    private val activity: Activity,
    private val appConfiguration: AppConfiguration,
    private val backendConfigurationInteractor: BackendConfigurationInteractor,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val userAccountInteractor: UserAccountInteractor,
    private val connectRepository: ConnectRepository,
    private val intentHelper: IntentHelper,
    private val errorMapper: ErrorMapper,
    dialogManager: DialogManager
) : BasePresenter(dialogManager), SideMenuPresenter {

    /**
     * A getter, so each use asks the activity for the preferences again.
     */
    private val debugPreferences
        get() = activity.getSharedPreferences(EnvironmentProvider.PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Subscribed in the constructor, so the rows refresh even when the menu did not start the
     * sign-out.
     */
    init {
        // the rows follow every sign-out, also one made outside the menu (the account deleted)
        addToDisposables(userAccountInteractor.observeLogout().observeOn(AndroidSchedulers.mainThread()).subscribe { onViewReady() })
    }

    override fun onViewReady() {
        // Signed in means a non-empty stored token.
        val signedIn = userAccountPersisterHelper.isUserLoggedIn()
        view.setLogoutItemVisible(signedIn)
        if (signedIn) view.showItemL() else view.hideItemL()
        // Rows tied to an account need both sign-in and their flag.
        view.setFreeCreditItemVisible(signedIn && appConfiguration.isReferralCodeEnabled())
        view.setPromoCodeItemVisible(signedIn && appConfiguration.isPromotionsEnabled())
        if (signedIn && appConfiguration.isSideMenuWalletEnabled()) view.showWalletItem() else view.hideWalletItem()
        if (signedIn && appConfiguration.isPromotionsEnabled()) view.showVoucherItem() else view.hideVoucherItem()
        if (signedIn && appConfiguration.isSideMenuRideHistoryEnabled()) view.showRideHistoryItem() else view.hideRideHistoryItem()
        if (signedIn && appConfiguration.isSubscriptionEnable()) view.showSubscriptionHeading(appConfiguration.getSubscriptionHeadingMessage())
        else view.hideSubscriptionItem()
        // This method never shows these rows; it only hides each one whose flag is off.
        if (!appConfiguration.isSideMenuRateAppEnabled()) view.hideItemR()
        if (!appConfiguration.isSideMenuContactEnabled()) view.hideItemC()
        if (!appConfiguration.isSideMenuTicketsEnabled()) view.hideItemT()
        if (appConfiguration.isSideMenuServiceDisruptionsEnabled()) view.showItemD() else view.hideItemD()
        if (!appConfiguration.isSideMenuAccessibilityEnabled()) view.hideItemO()
        // Payment methods need both sign-in and their flag.
        if (!(signedIn && appConfiguration.isSideMenuPaymentMethodsEnabled())) view.hideItemP()
        if (!appConfiguration.isSideMenuAboutUsEnabled()) view.hideItemB()
        if (!appConfiguration.isSideMenuQuestionsEnabled()) view.hideItemF()
        // The debug group shows only when the app is built debuggable, and the switch reflects the
        // stored heatmap value, false when unset.
        if (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            view.showItemG()
            view.setSwitchChecked(debugPreferences.getBoolean(KEY_HEATMAP, false))
        }
    }

    /**
     * The store intent is built from this app's package name.
     */
    override fun onItemRClicked() = view.openActivity(intentHelper.createStoreIntent(activity.packageName))

    override fun onItemCClicked() = view.openContactScreen()

    override fun onItemTClicked() = openLink(R.string.side_menu_tickets, "tickets")

    override fun onItemDClicked() = openLink(R.string.side_menu_disruptions, "service_disruptions")

    override fun onItemLClicked() = view.openAccountManagementScreen()

    override fun onItemMClicked() = view.openLegalScreen()

    override fun onItemOClicked() = openLink(R.string.side_menu_accessibility, "accessibility")

    /**
     * Payment methods open in the management web screen; every other link uses the plain web
     * screen.
     */
    override fun onItemPClicked() = openLink(R.string.side_menu_payment_methods, "payment_methods", management = true)

    override fun onItemBClicked() = openLink(R.string.side_menu_about_us, "about_us")

    override fun onItemIClicked() = view.openPermissionsScreen()

    override fun onItemFClicked() = openLink(R.string.side_menu_questions, "questions")

    override fun onItemHClicked() = view.openFreeCreditScreen()

    override fun onItemNClicked() = view.openPromoCodeScreen()

    override fun onItemJClicked() {
        // Sign-out goes ahead either way: if the server call fails the session is cleared on the
        // device only, then the menu updates as on success.
        addToDisposables(userAccountInteractor.logout().applySchedulers().subscribe({ signedOut() }, {
            userAccountInteractor.logoutLocally()
            signedOut()
        }))
    }

    private fun signedOut() {
        onViewReady()
        // Leaves to the external sign-in screen when the backend configuration enables it,
        // otherwise to the welcome screen.
        if (backendConfigurationInteractor.isExternalAuthEnabled()) view.openExternalAuthScreen() else view.openWelcomeScreen()
    }

    override fun onItemWClicked() {
        // The operation mode, compared with "production" ignoring case, picks which publishable
        // key is passed; any other mode passes the other key.
        val production = appConfiguration.getTapOperationMode().equals("production", ignoreCase = true)
        view.setTapParameters(
            appConfiguration.getWalletAmount(),
            if (production) appConfiguration.getTapPublishableProductionKeyAndroid() else appConfiguration.getTapPublishableKey(),
            appConfiguration.getTapPublishPackageId(),
            appConfiguration.getTapOperationMode(),
            appConfiguration.getTermsAndConditionsUrl()
        )
        view.openWalletScreen()
    }

    override fun onItemVClicked() = view.openVoucherScreen()

    private fun openLink(titleRes: Int, link: String, management: Boolean = false) {
        // The link name is resolved by the repository; a missing URL becomes an empty string, and
        // a failure shows the mapped error dialog.
        addToDisposables(connectRepository.resolveLink(link).applySchedulers().subscribe({
            if (management) view.openWebViewManagementScreen(titleRes, it.link.url.orEmpty()) else view.openWebViewScreen(titleRes, it.link.url.orEmpty())
        }, { showErrorDialog(errorMapper.mapThrowable(it)) }))
    }

    // debug tools: what they pick is kept in the "environment" preferences the app reads at start

    override fun onItemGDClicked() = view.showCustomSplashDialog(debugPreferences.getString(EnvironmentProvider.KEY_DEBUG_SPLASH_URL, null))

    override fun onItemGBClicked() = view.showServerDialog(debugPreferences.getString(EnvironmentProvider.KEY_API_BASE_URL, null))

    override fun onSwitchChecked(isChecked: Boolean) = debugPreferences.edit().putBoolean(KEY_HEATMAP, isChecked).apply()

    override fun onCustomSplashSelected(name: String) {
        // Stored trimmed; the dialog closes after saving.
        debugPreferences.edit().putString(EnvironmentProvider.KEY_DEBUG_SPLASH_URL, name.trim()).apply()
        view.dismissDialog()
    }

    override fun onServerOptionClicked(viewId: Int, type: String) {
        // Option E stores the typed server, D stores null, which removes the key, and F stores the
        // server, clears the session on the device and redraws the rows; any other id only closes
        // the dialog.
        when (viewId) {
            R.id.serverOptionE -> setServer(type.trim())
            R.id.serverOptionD -> setServer(null)
            R.id.serverOptionF -> {
                setServer(type.trim())
                userAccountInteractor.logoutLocally()
                onViewReady()
            }
        }
        view.dismissDialog()
    }

    /**
     * An empty string is stored as null, so a blank entry after trimming also removes the server
     * setting.
     */
    private fun setServer(url: String?) = debugPreferences.edit().putString(EnvironmentProvider.KEY_API_BASE_URL, url?.takeIf { it.isNotEmpty() }).apply()

    private companion object {
        const val KEY_HEATMAP = "debug_heatmap"
    }
}
