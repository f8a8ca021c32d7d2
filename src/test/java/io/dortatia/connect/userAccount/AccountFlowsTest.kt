/*
 * Drives sign-in, sign-up, password reset, invitation requests and external-provider sign-in
 * through the real activities under Robolectric, against a StubBackend started fresh for each
 * test. Setup installs an RxJava error handler that collects undelivered errors. Teardown turns
 * referral codes back off, stops the backend, resets RxJava and fails the test if any error was
 * collected. Tests seed the backend, launch a screen through Host, type and click by view id with
 * small Activity extensions, then wait with Host.runUntil for asynchronous results before checking
 * the next started activity or what the backend recorded. Registration is split into two helpers
 * that must run in order: registerUpToTheCode, then confirmAndSignUp.
 */
package io.dortatia.connect.userAccount

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.core.view.children
import helpers.OAuthHelper
import io.dortatia.connect.splashScreen.view.SplashScreenActivity
import org.json.JSONObject
import org.robolectric.Robolectric
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import android.widget.EditText
import cgc.saudi.R
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordActivity
import io.dortatia.connect.userAccount.login.view.LoginActivity
import io.dortatia.connect.userAccount.register.view.RegisterActivity
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationActivity
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivity
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementActivity
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity
import io.reactivex.plugins.RxJavaPlugins
import android.content.Intent
import android.net.Uri
import org.junit.After
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import stubs.host.Host

/**
 * The entry and account flows, each through its real screen and presenter against the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class AccountFlowsTest {

    /**
     * Created in startBackend for each test, not at construction, hence lateinit; stopBackend
     * stops it.
     */
    private lateinit var backend: StubBackend
    /**
     * A getter rather than a stored value, so every use reads the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ConnectApplication
    private val component get() = app.applicationComponent
    /**
     * Filled by the handler installed in startBackend and required to be empty in stopBackend.
     */
    private val rxErrors = mutableListOf<Throwable>()

    /** An error no subscriber handles is what the host prints (and a phone dies of): each screen must cause none. */
    @Before fun startBackend() {
        // Installed before the backend and any screen start, so errors raised while a screen
        // launches are collected here rather than going to RxJava's default handler.
        RxJavaPlugins.setErrorHandler { rxErrors += it }
        backend = Host.startBackend()
    }

    @After fun stopBackend() {
        // Turns the referral-code flag off whatever the test set, so each test starts from the
        // same flag value.
        referralCodes(false)
        backend.stop()
        RxJavaPlugins.reset()
        // Checked last, after the reset, so a test whose screens raised unhandled Rx errors fails
        // even when all of its own asserts passed.
        assertEquals(emptyList<Throwable>(), rxErrors)
    }

    /**
     * Each extension looks its view up by id at call time; an id the activity lacks makes the call
     * throw instead of returning a false result.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Null when the field shows no error, so a test can compare with null to learn whether
     * validation flagged it.
     */
    private fun Activity.error(id: Int) = findViewById<EditText>(id).error?.toString()
    /**
     * Peeks without consuming, so repeated checks inside runUntil keep seeing the same intent;
     * null when no activity was started.
     */
    private fun started(): String? = shadowOf(app).peekNextStartedActivity()?.component?.className
    /**
     * Returns whether MainScreenActivity became the next started activity within Host.runUntil's
     * wait; callers assert on the result.
     */
    private fun startedMain() = Host.runUntil { started() == MainScreenActivity::class.java.name }
    /**
     * Sets isReferralCodeEnabled through the remote-config defaults and then calls
     * fetchAndActivate.
     */
    private fun referralCodes(on: Boolean) = FirebaseRemoteConfig.getInstance().run {
        setDefaultsAsync(mapOf("isReferralCodeEnabled" to on)); fetchAndActivate()
    }
    /**
     * Blocks until the configuration and the login providers have each emitted once, so a screen
     * launched afterwards finds both loaded.
     */
    private fun loadConfiguration() {
        component.backendConfigurationInteractor().requestConfiguration().blockingFirst()
        component.backendConfigurationInteractor().requestLoginProviders().blockingFirst()
    }

    @Test fun welcomeOffersTheEmailChoicesAndOpensLogin() {
        loadConfiguration()
        val welcome = Host.launch(WelcomeActivity::class.java)
        assertTrue(welcome.shown(R.id.emailContainer))
        welcome.click(R.id.loginButton)
        assertEquals(LoginActivity::class.java.name, started())
    }

    @Test fun welcomeAddsAButtonPerLoginProvider() {
        // Done before loadConfiguration, because the providers are requested there and the welcome
        // screen is then expected to show a button naming acme.
        backend.oauthCode("acme", "ann@example.com")
        loadConfiguration()
        val welcome = Host.launch(WelcomeActivity::class.java)
        assertTrue(welcome.shown(R.id.socialContainer))
        assertTrue(Host.texts(welcome.findViewById(R.id.socialContainer)).any { "acme" in it })
    }

    @Test fun loginSignsInAndOpensTheMainScreen() {
        backend.seedUser("ann@example.com", "secret123")
        val login = Host.launch(LoginActivity::class.java)
        login.type(R.id.loginEmailEditText, "ann@example.com")
        login.type(R.id.loginPasswordEditText, "secret123")
        login.click(R.id.loginActionButton)
        assertTrue(startedMain())
        // A stored user_id in the tapCustomer preferences shows the session was saved, not only
        // that the screen navigated.
        assertNotNull(login.getSharedPreferences("tapCustomer", 0).getString("user_id", null))
    }

    @Test fun loginWithAWrongPasswordShowsThePasswordError() {
        backend.seedUser("ann@example.com", "secret123")
        val login = Host.launch(LoginActivity::class.java)
        login.type(R.id.loginEmailEditText, "ann@example.com")
        login.type(R.id.loginPasswordEditText, "wrong-password")
        login.click(R.id.loginActionButton)
        // The password error is set only after the backend's refusal arrives, hence the wait; the
        // null from started() then confirms no screen was opened.
        assertTrue(Host.runUntil { login.error(R.id.loginPasswordEditText) != null })
        assertEquals(null, started())
    }

    @Test fun loginWithAnEmptyFieldAsksForIt() {
        val login = Host.launch(LoginActivity::class.java)
        login.type(R.id.loginPasswordEditText, "secret123")
        login.click(R.id.loginActionButton)
        // The empty e-mail is rejected before any request, so the error is read at once without
        // waiting.
        assertEquals(login.getString(R.string.account_field_required), login.error(R.id.loginEmailEditText))
    }

    @Test fun forgotPasswordRequestsTheResetMail() {
        backend.seedUser("ann@example.com", "secret123")
        val screen = Host.launch(ForgotPasswordActivity::class.java)
        screen.type(R.id.emailEditText, "ann@example.com")
        screen.click(R.id.forgotPasswordActionButton)
        assertTrue(Host.runUntil { screen.shown(R.id.forgetPasswordSuccess) })
        // The backend records each reset request, so a single entry shows the screen sent exactly
        // one request for the typed address.
        assertEquals(listOf("ann@example.com"), backend.passwordResets)
    }

    @Test fun requestInvitationIsRecordedAndConfirmed() {
        val screen = Host.launch(RequestInvitationActivity::class.java)
        screen.type(R.id.requestInvitationEditText, "bob@example.com")
        screen.click(R.id.requestInvitationActionButton)
        assertTrue(Host.runUntil { screen.shown(R.id.requestInvitationConfirmation) })
        // Same check as for resets: exactly one recorded invitation, for the typed address.
        assertEquals(listOf("bob@example.com"), backend.invitations)
    }

    /**
     * Reads whether Next is enabled, which each register step ties to its own fields.
     */
    private val RegisterActivity.nextOn get() = findViewById<View>(R.id.registerActionButton).isEnabled

    /** Taps Next as a user can: only while it is on. */
    private fun RegisterActivity.next() {
        // performClick does not look at isEnabled, so without this assert the test could press a
        // button a user cannot.
        assertTrue(nextOn)
        click(R.id.registerActionButton)
    }

    /** Personal data (every shown field), the referral code applied or skipped, and phone number typed, the SMS code requested: the screen waits for the code. */
    private fun registerUpToTheCode(referralCode: String? = null): RegisterActivity {
        loadConfiguration()
        val register = Host.launch(RegisterActivity::class.java)
        // The personal-data form shows only after the screen finishes loading, so typing waits for
        // it.
        assertTrue(Host.runUntil { register.shown(R.id.genderLayout) })
        register.type(R.id.genderEdittext, "Female")
        register.type(R.id.ageEdittext, "25-34")
        register.type(R.id.nationalityEditText, "Saudi Arabia")
        // With gender, age and nationality filled but name and surname still empty, Next must stay
        // off.
        assertFalse(register.nextOn)
        register.type(R.id.nameEditText, "Cat")
        register.type(R.id.surnameEditText, "Lee")
        register.next()
        // With a code, the test applies it and waits for the phone form; without one it taps Skip,
        // but only if the referral form is shown, which depends on the flag.
        if (referralCode != null) {
            register.type(R.id.referralCodeEditText, referralCode)
            register.next()
            assertTrue(Host.runUntil { register.shown(R.id.phoneNumberFormLayout) })
        } else if (register.shown(R.id.referralCodeFormLayout)) register.click(R.id.skipButton)
        // The phone form opens with Next off until both country code and number are typed.
        assertFalse(register.nextOn)
        register.type(R.id.countryCodeEditText, "+966")
        register.type(R.id.phoneNumberEditText, "501234567")
        // The two fields together give +966501234567, the number that issuedOtp is later looked up
        // by.
        register.next()
        // Sending the SMS code is asynchronous, so the helper returns only once the code form is
        // shown.
        assertTrue(Host.runUntil { register.shown(R.id.confirmPhoneNumberFormLayout) })
        return register
    }

    /** The code the backend sent, then credentials and terms: the terms gate the sign-up button. */
    private fun RegisterActivity.confirmAndSignUp() {
        // The backend keeps the code it issued per phone number; the !! fails here if no code was
        // requested for that number.
        type(R.id.confirmationCodeEditText, backend.issuedOtp("+966501234567")!!)
        next()
        assertTrue(Host.runUntil { shown(R.id.credentialsFormLayout) })
        // The credentials step opens with Next off until e-mail and password are both typed.
        assertFalse(nextOn)
        type(R.id.emailEditText, "cat@example.com")
        type(R.id.passwordEditText, "secret123")
        next()
        assertTrue(shown(R.id.termsAndConditionsFormLayout))
        // On the terms step the button stays off until both checkboxes are ticked, and turns on
        // once they are.
        assertFalse(findViewById<View>(R.id.registerActionButton).isEnabled)
        click(R.id.termsCheckbox)
        click(R.id.agreeCheckbox)
        assertTrue(findViewById<View>(R.id.registerActionButton).isEnabled)
        next()
    }

    @Test fun registerWalksEveryStepAndCreatesTheAccount() {
        val register = registerUpToTheCode()
        register.confirmAndSignUp()
        // Either outcome passes: the app may ask for e-mail verification or go straight to the
        // main screen.
        assertTrue(Host.runUntil { register.shown(R.id.emailVerification) || started() == MainScreenActivity::class.java.name })
        // The stored user must carry values typed on different steps, so a field lost between
        // steps fails here.
        assertTrue(backend.users.any { it.email == "cat@example.com" && it.phone == "+966501234567" && it.lastName == "Lee" && it.age == "25-34" })
        assertTrue(component.userAccountPersisterHelper().isUserLoggedIn())
    }

    @Test fun afterAnAppliedReferralCodeTheNextStepsReadTheirOwnButtonWords() {
        referralCodes(true)
        // seedUser returns the seeded record, whose generated referral code the new user applies.
        val register = registerUpToTheCode(backend.seedUser("friend@example.com", "secret123").user.referralCode)
        val button = register.findViewById<Button>(R.id.registerActionButton)
        // Read on the code step and again on the credentials step; both must show the plain next
        // label after a referral code was applied.
        assertEquals(register.getString(R.string.next), button.text.toString())
        register.type(R.id.confirmationCodeEditText, backend.issuedOtp("+966501234567")!!)
        register.next()
        assertTrue(Host.runUntil { register.shown(R.id.credentialsFormLayout) })
        assertEquals(register.getString(R.string.next), button.text.toString())
    }

    @Test fun aCodeTheBackendDidNotIssueIsRefused() {
        val register = registerUpToTheCode()
        // Types whichever of two fixed codes differs from the one issued, so the typed code never
        // matches.
        register.type(R.id.confirmationCodeEditText, if (backend.issuedOtp("+966501234567") == "000000") "111111" else "000000")
        register.next()
        val codeLayout = register.findViewById<TextInputLayout>(R.id.confirmationCodeLayout)
        assertTrue(Host.runUntil { codeLayout.error != null })
        // After the refusal the screen must still be on the code step.
        assertTrue(register.shown(R.id.confirmPhoneNumberFormLayout))
    }

    @Test fun registeringAnEmailThatExistsOffersThePasswordReset() {
        backend.seedUser("cat@example.com", "secret123")
        val register = registerUpToTheCode()
        register.confirmAndSignUp()
        // The wait passes once a shown dialog contains the btn_yes_SignUp view.
        assertTrue(Host.runUntil { Host.shownDialog()?.findViewById<View>(R.id.btn_yes_SignUp) != null })
        // Still exactly one account for the address, so the second sign-up created nothing.
        assertEquals(1, backend.users.count { it.email == "cat@example.com" })
    }

    /** From the start, with the e-mail sign-in offered beside [providers]: the welcome screen. */
    private fun startAtWelcome(vararg providers: String): WelcomeActivity {
        // Turned off so the welcome screen offers e-mail sign-in beside the provider buttons.
        backend.externalAuthOnly = false
        backend.oauthProviders += providers
        // Starting at the splash screen runs the app's real start-up path; the cast below fails if
        // the next activity is not the welcome screen.
        Host.launch(SplashScreenActivity::class.java)
        return Host.followNextActivity() as WelcomeActivity
    }

    @Test fun signInThroughThePickedProvidersCodeFlow() {
        val welcome = startAtWelcome("acme", "beta")
        // Clicks the first button whose text contains beta; first throws if none does.
        welcome.findViewById<ViewGroup>(R.id.socialContainer).children.first { "beta" in (it as Button).text }.performClick()
        // nextStartedActivity consumes the intent the click started, so later calls see only what
        // the auth screen starts.
        val auth = Robolectric.buildActivity(ExternalAuthActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        auth.get().click(R.id.externalAuthActionButton)
        // The terms text must have its %s placeholders filled in.
        assertFalse(Host.texts(auth.get().findViewById(R.id.termsAndCondition)).any { "%s" in it })
        auth.get().click(R.id.privacyLinkTextView)
        // The privacy link opens the in-app web screen.
        assertEquals(WebViewScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        auth.get().click(R.id.termsCheckbox)
        auth.get().click(R.id.agreeCheckbox)
        // With both boxes ticked, the action button starts a browser intent whose URI is checked
        // below.
        auth.get().click(R.id.externalAuthActionButton)
        val browser = shadowOf(app).nextStartedActivity.data!!
        assertEquals("/oauth/beta/authorize", browser.path)
        // Exactly one redirect_uri parameter, equal to the app's constant.
        assertEquals(listOf(OAuthHelper.REDIRECT_URI), browser.getQueryParameters("redirect_uri"))
        // the provider signs dan in and sends the browser back to the redirect URI
        auth.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(OAuthHelper.REDIRECT_URI + "?code=" + backend.oauthCode("beta", "dan@example.com"))))
        assertTrue(startedMain())
        // The new account is linked to the beta provider and to no other.
        assertEquals(setOf("beta"), backend.user("dan@example.com")!!.providers)
    }

    @Test fun aCodeTheProviderDidNotIssueIsRefused() {
        backend.oauthProviders += "acme"
        loadConfiguration()
        // The launch intent carries a code parameter the backend never issued.
        val intent = Intent(app, ExternalAuthActivity::class.java).setData(Uri.parse(OAuthHelper.REDIRECT_URI + "?code=forged"))
        Host.launch(ExternalAuthActivity::class.java, intent)
        assertTrue(Host.runUntil { Host.shownDialog() != null })
        assertEquals(null, started())
        // No screen was started and no account was created for the refused code.
        assertTrue(backend.users.isEmpty())
    }

    @Test fun signUpAppliesTheInvitationCodeOnTheProvidersPageInTheWebView() {
        backend.invitationCodeRequired = true
        // Sign-up needs an invitation code here; the test types FRIEND, and the payload below
        // reads the code back from the URL the web view loaded.
        backend.appliedInvitationCode = "WELCOME1"
        startAtWelcome("acme").click(R.id.signUpButton)
        val register = Host.followNextActivity() as RegisterActivity
        register.type(R.id.addYourCodeEditText, "FRIEND")
        register.next()
        val view = (Host.followNextActivity() as WebViewAuthActivity).findViewById<WebView>(R.id.webView)
        val web = shadowOf(view)
        // onPageFinished is called by hand with the loaded URL; the script callback checked below
        // is the one the shadow captured after it.
        web.webViewClient.onPageFinished(view, web.lastLoadedUrl)
        // the provider's page signs eve in and leaves its payload for the app's script
        val payload = JSONObject().put("accessToken", backend.oauthCode("acme", "eve@example.com"))
            .put("invitationCode", Uri.parse(web.lastLoadedUrl).getQueryParameter("invitation_code"))
        // JSONObject.quote turns the payload into a JSON string literal, the form a JavaScript
        // string result is returned in.
        web.lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote(payload.toString()))
        assertTrue(startedMain())
        assertTrue(backend.users.any { it.email == "eve@example.com" })
    }

    @Test fun accountManagementPageShowsItsTitleAndPageAndCloses() {
        val url = backend.baseUrl + "/account"
        // newIntent passes a title resource and a URL; the asserts check that one reaches the
        // action bar and the other the web view.
        val screen = Host.launch(WebViewManagementActivity::class.java, WebViewManagementActivity.newIntent(app, R.string.privacy_policy, url))
        assertEquals(screen.getString(R.string.privacy_policy), screen.supportActionBar!!.title)
        assertEquals(url, shadowOf(screen.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        screen.onBackPressed()
        // Back finishes the screen rather than navigating inside the page.
        assertTrue(screen.isFinishing)
    }
}
