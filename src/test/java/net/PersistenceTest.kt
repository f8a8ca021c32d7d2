/*
 * Checks UserAccountPersisterHelper, built from DataModule over the app's shared preferences, and
 * EnvironmentProvider's base-URL override. Saving a user writes its id and token into the
 * "tapCustomer" preferences that screens read. Clearing removes them and resets the email to an
 * empty string. A later save without a token keeps the stored one. A committed environment
 * override replaces the configured API base URL in both the provider and NetworkConfiguration,
 * without its trailing slash.
 */
package net

import android.content.Context
import di.DataModule
import environment.EnvironmentProvider
import environment.NetworkConfiguration
import io.dortatia.connect.data.userAccount.login.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PersistenceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val data = DataModule()
    private val prefs = data.provideSharedPreferences(app)
    private val helper = data.provideUserAccountPersisterHelper(data.providePersister(prefs, data.provideGson()))

    @Test
    fun savedUserIsLoggedInUnderTheScreensKeysAndClearLogsOut() {
        helper.saveLoggedInUser(User(id = "u1", email = "a@b.c", authenticationToken = "t1"))

        assertTrue(helper.isUserLoggedIn())
        val tapCustomer = app.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
        // The keys here are user_id and authenticationToken in the "tapCustomer" file, not the
        // helper's own names.
        assertEquals("u1", tapCustomer.getString("user_id", null))
        assertEquals("t1", tapCustomer.getString("authenticationToken", null))
        assertEquals("a@b.c", helper.getEmail())

        helper.clearSavedUser()
        assertFalse(helper.isUserLoggedIn())
        assertNull(tapCustomer.getString("user_id", null))
        // After clearing, getEmail returns an empty string rather than null.
        assertEquals("", helper.getEmail())
    }

    @Test
    fun refreshedUserWithoutTokenKeepsTheSession() {
        helper.saveLoggedInUser(User(id = "u1", authenticationToken = "t1"))

        // The second save carries no token: the returned user and the stored session keep t1,
        // while the name is updated to Ana.
        val saved = helper.saveLoggedInUser(User(id = "u1", firstName = "Ana"))

        assertEquals("t1", saved.authenticationToken)
        assertEquals("t1", helper.getAuthToken())
        assertEquals("Ana", helper.getName())
    }

    @Test
    fun environmentOverrideWinsOverTheConfiguredBaseUrl() {
        val configuration = NetworkConfiguration(app.resources)
        val environmentPrefs = data.provideEnvironmentPreferences(app)
        // Only the API base URL is checked, so the other three URLs are empty.
        val provider = EnvironmentProvider(configuration.apiBaseUrl, "", "", "", environmentPrefs)
        // With no override set, the value comes from the configuration's resources.
        assertEquals("https://api.invalid", provider.getApiBaseUrl())

        environmentPrefs.edit().putString(EnvironmentProvider.KEY_API_BASE_URL, "http://127.0.0.1:8123/").commit()

        assertEquals("http://127.0.0.1:8123", provider.getApiBaseUrl())
        assertEquals("http://127.0.0.1:8123", NetworkConfiguration(app.resources).apiBaseUrl)
    }
}
