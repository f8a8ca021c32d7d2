/*
 * Robolectric tests of the side menu on the main screen, run against a fresh stub backend with
 * remote-config flags set through flags(). openMenu reaches the main screen, through the splash
 * screen when signed in or directly when signed out, taps the menu button and returns the visible
 * SideMenuLayout. open taps a view and returns the next activity intent the shadow application
 * recorded, so a test checks which screen a row would start without running it. The tests cover
 * signed-in and signed-out rows, logout, how account edits and deletion change the menu, web-page
 * links, free credit, the contact, legal and permissions screens, and the debug tools.
 */
package side

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cgc.saudi.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.view.AccountManagementActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view.ContactActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.freeCredit.view.FreeCreditActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view.PermissionsActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.promoCode.view.PromoCodeActivity
import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderLayout
import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuLayout
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.rideHistory.view.RideHistoryActivity
import io.dortatia.connect.splashScreen.view.SplashScreenActivity
import io.dortatia.connect.subscription.view.SelectSubscriptionActivity
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementActivity
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity
import io.dortatia.connect.wallet.view.VoucherActivity
import io.dortatia.connect.wallet.view.WalletActivity
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import side.SideSession.changeEmail
import side.SideSession.click
import side.SideSession.reach
import side.SideSession.type
import stubs.backend.StubBackend
import stubs.host.Host

/** The side menu as the main screen opens it, with the remote flags the test sets. */
@RunWith(RobolectricTestRunner::class)
class SideMenuTest {
    private lateinit var backend: StubBackend
    /**
     * A getter, so each read returns the application Robolectric holds at that moment.
     */
    private val app get() = SideSession.app
    /**
     * Evaluated on every read, so it reflects logouts, deletions and server switches made during a
     * test.
     */
    private val signedIn get() = app.applicationComponent.userAccountPersisterHelper().isUserLoggedIn()

    @Before fun setUp() { backend = Host.startBackend() }

    /**
     * Row flags are turned off again before the backend stops.
     */
    @After fun tearDown() { flags(false); backend.stop() }

    /**
     * Sets every name in ROWS to on, then adds the extra pairs; map plus lets a pair replace a row
     * of the same name. For example, flags(false, "isEmailEnabled" to true) sets all rows false
     * plus that one key true, then fetches and activates.
     */
    private fun flags(on: Boolean, vararg more: Pair<String, Any>) = FirebaseRemoteConfig.getInstance().run {
        setDefaultsAsync(ROWS.associateWith { on } + more); fetchAndActivate()
    }

    /** A signed-in user reaches the main screen through the launcher; a signed-out one is shown it. */
    private fun openMenu(): SideMenuLayout {
        // Signed in, the splash screen is launched and the activity it starts is followed; the
        // cast fails the test unless that is the main screen. Signed out, the main screen is
        // launched directly with its own intent.
        val main = if (signedIn) Host.launch(SplashScreenActivity::class.java).let { Host.followNextActivity() as MainScreenActivity }
        else Host.launch(MainScreenActivity::class.java, MainScreenActivity.newIntent(app))
        main.findViewById<View>(R.id.sideMenuButton).performClick()
        // The empty loop pops every start recorded so far, from the splash and the main screen, so
        // that later open calls see only the intent their own click produced.
        while (started() != null) Unit
        // The !! fails the test if the main screen has no menu layout, and the menu must be
        // visible after the tap.
        return main.feature(SideMenuLayout::class.java)!!.also { assertEquals(View.VISIBLE, it.visibility) }
    }

    /**
     * Removes and returns the oldest recorded activity start, or null when none is left.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Clicks the view and waits for an activity start; returns null if none is recorded within
     * runUntil's wait.
     */
    private fun View.open(id: Int): Intent? {
        findViewById<View>(id).performClick()
        var next: Intent? = null
        // The lambda stores the intent in next, because the popped intent would be lost if it were
        // only tested.
        Host.runUntil { next = started(); next != null }
        return next
    }

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The first header view holds the greeting, the email, the credit and, when signed out, the
     * login button.
     */
    private fun SideMenuLayout.header(): View = findViewById<SideMenuHeaderLayout>(R.id.sideMenuHeader).getHeaderView(0)

    /**
     * The target activity's class name, or null for an intent with no explicit component, such as
     * a store link.
     */
    private fun Intent.screen() = component?.className

    @Test fun signedInTheHeaderShowsTheUserAndEachRowOpensItsScreen() {
        flags(true)
        val me = SideSession.signIn(backend).also { it.user.referralCredit = 15 }
        val menu = openMenu()
        // texts lists the header's text views in order; the credit comes from the referralCredit
        // set above.
        assertEquals(listOf("Hello Sara Ali", me.user.email, "Credit: 15"), Host.texts(menu.header()))
        // Each row is tapped in turn on the same menu and must start exactly its paired activity;
        // the wallet is last because it finishes the main screen.
        listOf(R.id.itemL to AccountManagementActivity::class.java, R.id.rideHistoryItem to RideHistoryActivity::class.java,
            R.id.subscriptionItem to SelectSubscriptionActivity::class.java, R.id.itemV to VoucherActivity::class.java,
            R.id.promoCodeItem to PromoCodeActivity::class.java, R.id.freeCreditItem to FreeCreditActivity::class.java,
            R.id.itemC to ContactActivity::class.java, R.id.itemM to LegalActivity::class.java,
            R.id.itemI to PermissionsActivity::class.java, R.id.itemW to WalletActivity::class.java
        ).forEach { (row, screen) -> assertEquals(screen.name, menu.open(row)?.screen()) }
        assertTrue((menu.context as MainScreenActivity).isFinishing) // the wallet replaces the main screen
        // The rate row starts no activity class but a link whose data ends with the app's own
        // package id.
        assertTrue(menu.open(R.id.itemR)!!.dataString!!.endsWith("id=${app.packageName}"))
    }

    @Test fun signedOutTheAccountRowsAreHiddenAndLoginOpensWelcomeOrTheProvider() {
        flags(true)
        val menu = openMenu()
        // All flags are on, yet these rows are hidden without a session.
        listOf(R.id.itemL, R.id.logoutItem, R.id.freeCreditItem, R.id.promoCodeItem, R.id.itemW, R.id.itemV, R.id.rideHistoryItem,
            R.id.subscriptionItem, R.id.itemP).forEach { assertFalse(menu.shown(it)) }
        listOf(R.id.itemC, R.id.itemM, R.id.itemI, R.id.itemF, R.id.itemT).forEach { assertTrue(menu.shown(it)) }
        // A stored customer id that the login tap must clear.
        val customer = app.getSharedPreferences("tapCustomer", 0).apply { edit().putString("user_id", "u-old").commit() }
        assertEquals(WelcomeActivity::class.java.name, menu.header().open(R.id.loginButton)?.screen())
        assertNull(customer.getString("user_id", null))
        backend.oauthCode("acme", "ann@example.com") // a backend with an identity provider signs in outside the app
        // The configuration is fetched again and awaited, so the next login tap sees the identity
        // provider.
        app.applicationComponent.backendConfigurationInteractor().requestConfiguration().blockingFirst()
        assertEquals(ExternalAuthActivity::class.java.name, menu.header().open(R.id.loginButton)?.screen())
    }

    @Test fun logoutEndsTheSessionAndLeavesTheSignedOutMenu() {
        flags(true)
        SideSession.signIn(backend)
        // Read before logout, to check the backend no longer holds this token.
        val token = app.applicationComponent.userAccountPersisterHelper().getAuthToken()
        val menu = openMenu()
        assertEquals(WelcomeActivity::class.java.name, menu.open(R.id.logoutItem)?.screen())
        assertFalse(signedIn)
        assertFalse(backend.tokens.containsKey(token))
        listOf(R.id.logoutItem, R.id.itemL, R.id.itemW, R.id.itemV, R.id.freeCreditItem).forEach { assertFalse(menu.shown(it)) }
        // Waits for the header to rebuild in its signed-out form with a login button.
        assertTrue(Host.runUntil { menu.header().findViewById<View>(R.id.loginButton) != null })
    }

    @Test fun withAnIdentityProviderLogoutOpensTheProvidersSignIn() {
        flags(true)
        backend.oauthProviders += "acme" // the start loads a configuration with the external sign-in
        SideSession.signIn(backend)
        // With an identity provider configured, logout opens its sign-in rather than the welcome
        // screen, and the session still ends.
        assertEquals(ExternalAuthActivity::class.java.name, openMenu().open(R.id.logoutItem)?.screen())
        assertFalse(signedIn)
    }

    @Test fun afterAnEmailChangeTheNameEditorTakesThePasswordAndTheReopenedMenuShowsTheNewName() {
        flags(true)
        SideSession.signIn(backend)
        val menu = openMenu()
        // Account management is launched with the intent the menu row produced, as the row would
        // start it.
        SideSession.openAccountManagement(menu.open(R.id.itemL)).run {
            // Leaves the new address unconfirmed and returns to the overview; the name edit that
            // follows still asks for the password.
            changeEmail("new.sara@example.com")
            click(R.id.nameLayout)
            assertTrue(reach(R.id.editNameFragment))
            type(R.id.newFirstNameTextView, "Mona")
            type(R.id.newLastNameTextView, "Saleh")
            type(R.id.passwordEditText, SideSession.PASSWORD)
            click(R.id.submitButton)
            assertTrue(reach(R.id.editNameConfirmedFragment))
        }
        val main = menu.context as MainScreenActivity
        main.onBackPressed() // the menu closes and opens again
        main.findViewById<View>(R.id.sideMenuButton).performClick()
        // Waits for the reopened menu's header to greet the new name.
        assertTrue(Host.runUntil { Host.texts(menu.header()).firstOrNull() == "Hello Mona Saleh" })
    }

    @Test fun afterTheAccountIsDeletedTheMenuShowsTheSignedOutRows() {
        flags(true)
        SideSession.signIn(backend)
        val menu = openMenu()
        SideSession.openAccountManagement(menu.open(R.id.itemL)).run {
            click(R.id.deleteAccountButton)
            assertTrue(reach(R.id.deleteAccountFragment))
            type(R.id.deleteAccountPasswordEditText, SideSession.PASSWORD)
            click(R.id.deleteAccountButton)
            assertTrue(reach(R.id.deleteAccountSuccessFragment))
        }
        // Waits for the logout row to disappear; the other rows are then checked without waiting.
        assertTrue(Host.runUntil { !menu.shown(R.id.logoutItem) })
        listOf(R.id.itemL, R.id.freeCreditItem, R.id.promoCodeItem).forEach { assertFalse(menu.shown(it)) }
        assertTrue(menu.header().findViewById<View>(R.id.loginButton) != null)
    }

    @Test fun aWebPageRowOpensTheAddressItsLinkResolvesTo() {
        flags(true)
        SideSession.signIn(backend)
        // Pages are looked up by link name in the backend; the expected addresses are built from
        // its base URL.
        backend.links["questions"] = "${backend.baseUrl}/pages/faq"
        backend.links["payment_methods"] = "${backend.baseUrl}/pages/pay"
        val menu = openMenu()
        // The questions row opens a web view screen with the resolved address in its url extra.
        menu.open(R.id.itemF)!!.let {
            assertEquals(WebViewScreenActivity::class.java.name, it.screen())
            assertEquals("${backend.baseUrl}/pages/faq", it.getStringExtra("url"))
        }
        // The payment methods row opens a different screen, also with the address in the url
        // extra.
        menu.open(R.id.itemP)!!.let {
            assertEquals(WebViewManagementActivity::class.java.name, it.screen())
            assertEquals("${backend.baseUrl}/pages/pay", it.getStringExtra("url"))
        }
        assertNull(menu.open(R.id.itemB)) // no such link: an error, and no page
        // The missing link shows a dialog in place of a page.
        assertTrue(Host.shownDialog() != null)
    }

    @Test fun freeCreditShowsTheReferralCreditSharesTheInvitationAndOpensTheTerms() {
        flags(true)
        val me = SideSession.signIn(backend).also { it.user.referralCredit = 15 }
        openMenu().findViewById<View>(R.id.freeCreditItem).performClick()
        // The free credit row starts its screen, which is followed and cast, failing the test if
        // it is another activity.
        val screen = Host.followNextActivity() as FreeCreditActivity
        assertEquals("Your credit: 15", screen.findViewById<TextView>(R.id.freeCreditAmount).text)
        assertEquals(me.user.referralCode, screen.findViewById<TextView>(R.id.freeCreditCode).text.toString())
        // The invitation joins the referral code with a store link built from the package name.
        val invitation = "Join with my code ${me.user.referralCode}: https://play.google.com/store/apps/details?id=${app.packageName}"
        assertEquals(invitation, screen.findViewById<TextView>(R.id.freeCreditInvitation).text.toString())
        // the system's share sheet
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
        // With a chooser made resolvable, the share button starts a chooser whose EXTRA_INTENT
        // carries the invitation; trim drops whitespace around the shared text.
        val share = screen.window.decorView.open(R.id.freeCreditShareButton)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(invitation, share.getStringExtra(Intent.EXTRA_TEXT)!!.trim())
        // The terms button opens a page at the backend's referral terms path.
        assertEquals("${backend.baseUrl}/referral/terms", screen.window.decorView.open(R.id.freeCreditTermsButton)!!.getStringExtra("url"))
    }

    @Test fun contactShowsTheEnabledChannelsLegalOpensItsPagesPermissionsKeepTheConsent() {
        // All row flags are off, while the website and email channels are enabled and only a
        // website address is given.
        flags(false, "isWebsiteEnabled" to true, "contactWebsite" to "https://connect.example", "isEmailEnabled" to true)
        val contact = Host.launch(ContactActivity::class.java).window.decorView
        assertEquals("Website: https://connect.example", contact.findViewById<TextView>(R.id.contactWebsite).text)
        assertFalse(contact.shown(R.id.contactEmail)) // enabled, but no address
        // Tapping the website opens its address as the intent's data.
        assertEquals("https://connect.example", contact.open(R.id.contactWebsite)!!.dataString)

        val legal = Host.launch(LegalActivity::class.java).window.decorView
        // The legal terms address is built from the contact website plus /legal/terms.
        assertEquals("https://connect.example/legal/terms", legal.open(R.id.legalTerms)!!.getStringExtra("url"))
        // The licenses page is loaded from the app's bundled assets.
        assertEquals("file:///android_asset/open_source_licenses.html", legal.open(R.id.legalLicenses)!!.getStringExtra("url"))

        val permissions = Host.launch(PermissionsActivity::class.java)
        assertEquals(permissions.getString(R.string.analytics_rationale), permissions.findViewById<TextView>(R.id.permissionsRationale).text)
        val analytics = app.applicationComponent.analyticsController()
        // Analytics starts enabled, and one tap on the switch turns it off.
        assertTrue(analytics.isAnalyticsEnabled)
        permissions.findViewById<View>(R.id.permissionsAnalyticsSwitch).performClick()
        assertFalse(analytics.isAnalyticsEnabled)
    }

    @Test fun aDebugBuildKeepsTheHeatmapSplashAndServerPicks() {
        // Marks the app as debuggable so that the menu shows its debug tools.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        SideSession.signIn(backend)
        val menu = openMenu()
        val env = app.getSharedPreferences("environment", 0)
        assertTrue(menu.shown(R.id.itemG))
        menu.findViewById<View>(R.id.heatmapSwitch).performClick()
        // The heatmap switch writes its state to the environment preferences.
        assertTrue(env.getBoolean("debug_heatmap", false))

        menu.findViewById<View>(R.id.buttonD).performClick()
        val splash = Host.shownDialog()!!
        // Spaces around the typed value are dropped before it is stored, and the dialog closes on
        // selection.
        splash.findViewById<EditText>(R.id.animationInput).setText(" rain ")
        splash.findViewById<View>(R.id.selectAnimationButton).performClick()
        assertEquals("rain", env.getString("debug_splash_url", null))
        assertFalse(splash.isShowing)

        menu.findViewById<View>(R.id.buttonB).performClick()
        val server = Host.shownDialog()!!
        // The dialog shows the server in use, the stub backend's base URL.
        assertEquals("Current: ${backend.baseUrl}", server.findViewById<TextView>(R.id.currentServerText).text)
        server.findViewById<EditText>(R.id.serverTypeInput).setText("http://127.0.0.1:9")
        server.findViewById<View>(R.id.serverOptionF).performClick() // the typed server, signed out
        assertEquals("http://127.0.0.1:9", env.getString("api_base_url", null))
        // Switching server also ends the session, and the menu drops its logout row.
        assertFalse(signedIn)
        assertFalse(menu.shown(R.id.logoutItem))
        menu.findViewById<View>(R.id.buttonB).performClick()
        Host.shownDialog()!!.findViewById<View>(R.id.serverOptionD).performClick() // back to the default
        // Choosing the default removes the stored server key rather than storing an address.
        assertNull(env.getString("api_base_url", null))
    }

    private companion object {
        /**
         * The flag names flags() sets all at once; the remaining keys a test needs are passed as
         * extra pairs.
         */
        val ROWS = listOf("isSideMenuRideHistoryEnabled", "isSideMenuRateAppEnabled", "isSideMenuAccessibilityEnabled",
            "isSideMenuWalletEnabled", "isSideMenuPaymentMethodsEnabled", "isSideMenuContactEnabled", "isSideMenuTicketsEnabled",
            "isSideMenuQuestionsEnabled", "isSideMenuAboutUsEnabled", "isSideMenuServiceDisruptionsEnabled",
            "isSubscriptionEnable", "isPromotionsEnabled", "isReferralCodeEnabled")
    }
}
