/*
 * Sets Firebase Remote Config defaults and lets the app's RemoteConfigSettings fetch them through
 * the application component. It then checks which contact channels the contact screen shows and
 * how two settings are read. The steps must run in order: set defaults, subscribe to
 * observeRemoteConfig, then idle the main looper so the fetch callbacks deliver, and only then
 * launch the screen. The @After clears the defaults and fetches again, because the Remote Config
 * instance is shared across tests.
 */
package other

import android.os.Looper
import android.view.View
import cgc.saudi.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view.ContactActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.Host

/** The app's remote flags and settings, read through RemoteConfigSettings as the app's component provides it. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    /**
     * A process-wide singleton, hence the reset after each test.
     */
    private val config = FirebaseRemoteConfig.getInstance()

    @After
    fun reset() {
        config.setDefaultsAsync(emptyMap())
        config.fetchAndActivate()
    }

    @Test
    fun fetchedFlagsDecideTheContactChannelsAndUnsetSettingsFallBack() {
        // Only the website has both its flag and its value set. Email has no address, Facebook has
        // a name but no link, and the hotline has a number but its flag is off.
        config.setDefaultsAsync(mapOf("isWebsiteEnabled" to true, "contactWebsite" to "https://example.com",
            "isEmailEnabled" to true, // no address: stays hidden
            "isFacebookEnabled" to true, "contactFacebookDisplayName" to "Us", // no link: stays hidden
            "isContactHotlineEnabled" to false, "contactHotlineNumber" to "920000000",
            "userFeedbackDisplayTimespan" to 0, "defaultMapLocation" to "24.7,46.6,12"))
        val settings = (RuntimeEnvironment.getApplication() as ConnectApplication).applicationComponent.appConfiguration()
        val fetched = settings.observeRemoteConfig().test()
        // Runs the callbacks posted to the main looper; assertValue then checks for exactly one
        // Unit emission.
        shadowOf(Looper.getMainLooper()).idle()
        fetched.assertValue(Unit)

        val screen = Host.launch(ContactActivity::class.java)
        val shown = listOf(R.id.contactWebsite, R.id.contactEmail, R.id.contactPhone, R.id.contactFacebook)
            .map { screen.findViewById<View>(it).visibility == View.VISIBLE }
        // Same order as the ids on 308: only the website row is visible.
        assertEquals(listOf(true, false, false, false), shown)
        assertEquals(2, settings.getUserFeedbackDisplayTimespan()) // 0 counts as unset
        // The zoom is read from the third comma-separated part of defaultMapLocation.
        assertEquals(12f, settings.getDefaultMapZoom())
    }
}
