/*
 * Robolectric tests of the splash screen, the launcher, run against a fresh stub backend. With no
 * stored session it must start the welcome screen. With a stored session it must refresh the user
 * from the backend, save the fresh fields and start the main screen, also when the backend user
 * has no tap customer id. When the backend reports a deprecation or a minimum version above the
 * app's own, it must show the update dialog and start no activity.
 */
package start

import android.content.Context
import cgc.saudi.R
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.splashScreen.view.SplashScreenActivity
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import stubs.host.Host

/** The start (A1-A3): the launcher activity routes by session, shows the kill switch and syncs the user. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private lateinit var backend: StubBackend
    private val app get() = RuntimeEnvironment.getApplication() as ConnectApplication

    @Before
    fun setUp() {
        backend = Host.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun newUserIsRoutedToWelcome() {
        Host.launch(SplashScreenActivity::class.java)
        // followNextActivity returns the activity the splash screen started; it must be the
        // welcome screen.
        assertTrue(Host.followNextActivity() is WelcomeActivity)
    }

    @Test
    fun signedInUserIsRefreshedAndReachesMainScreen() {
        // Seeded with one name and stored locally with that name before the backend's record is
        // renamed.
        val seeded = backend.seedUser("rider@example.com", "secret123", firstName = "Old")
        app.applicationComponent.userAccountPersisterHelper()
            .saveLoggedInUser(User(id = seeded.id, email = "rider@example.com", firstName = "Old", authenticationToken = seeded.token))
        // After this change, a stored "New" proves the splash screen refreshed the user from the
        // backend.
        seeded.user.firstName = "New"

        Host.launch(SplashScreenActivity::class.java)

        assertTrue(Host.followNextActivity() is MainScreenActivity)
        // The refreshed fields are read back from the tapCustomer preferences.
        val stored = app.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
        assertEquals("New", stored.getString("firstName", null))
        assertEquals(seeded.user.tapCustomerId, stored.getString("tapCustomerId", null))
    }

    @Test
    fun aSignedInUserWhoseWalletHasNoTapCustomerReachesMainScreen() {
        // The backend user has no tap customer id; the start must still reach the main screen.
        val seeded = backend.seedUser("rider@example.com", "secret123").also { it.user.tapCustomerId = null }
        app.applicationComponent.userAccountPersisterHelper()
            .saveLoggedInUser(User(id = seeded.id, email = "rider@example.com", authenticationToken = seeded.token))

        Host.launch(SplashScreenActivity::class.java)

        assertTrue(Host.followNextActivity() is MainScreenActivity)
    }

    @Test
    fun deprecationNoticeShowsTheUpdateDialogAndGoesNowhere() {
        // The deprecation notice carries a title, a message and a package name.
        backend.deprecation = StubBackend.Deprecation("Update required", "This version is no longer supported", "cgc.saudi")

        Host.launch(SplashScreenActivity::class.java)

        // Waits for the dialog, since it is shown only after the backend answers.
        assertTrue(Host.runUntil { Host.shownDialog() != null })
        assertTrue(Host.texts(Host.shownDialog()!!.window!!.decorView).contains("Update required"))
        // No activity start was recorded, so the splash screen stays put behind the dialog.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aVersionBelowTheBackendsMinimumShowsTheUpdateDialog() {
        // A minimum version above the app's own triggers the update dialog.
        backend.minimumClientVersion = "99.0"

        Host.launch(SplashScreenActivity::class.java)

        assertTrue(Host.runUntil { Host.shownDialog() != null })
        assertTrue(Host.texts(Host.shownDialog()!!.window!!.decorView).contains(app.getString(R.string.update_now)))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
