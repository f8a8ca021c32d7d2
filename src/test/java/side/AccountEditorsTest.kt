/*
 * Drives the account-management screens end to end against a stub backend started before and
 * stopped after each test, using the SideSession helpers to sign in, open the screen, click, type
 * and wait for a destination. Host.runUntil polls until asynchronous backend answers show in the
 * views or in the backend's own records, which the tests then read to confirm what was stored. One
 * test follows an e-mail change to the mail app and a resend, one a refused phone number, and one
 * the shared common editor for gender, age and nationality with a wrong and then a right password.
 */
package side

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cgc.saudi.R
import com.google.android.material.textfield.TextInputLayout
import io.dortatia.connect.splashScreen.view.SplashScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The e-mail change up to the mail app, a refused new number, and the gender/age/nationality editor. */
@RunWith(RobolectricTestRunner::class)
class AccountEditorsTest {
    private lateinit var backend: StubBackend

    @Before fun setUp() { backend = Host.startBackend() }

    @After fun tearDown() = backend.stop()

    /**
     * Reads a TextView's current text as a String.
     */
    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test fun aChangedEmailWaitsForConfirmationCanBeSentAgainAndOpensTheMailApp() {
        SideSession.signIn(backend)
        val screen = SideSession.openAccountManagement()
        screen.click(R.id.accountOverviewEmailAddressLayout)
        assertTrue(screen.reach(R.id.editEmailFragment))
        // Before any change there is no pending address, so the pending notice is hidden.
        assertFalse(screen.findViewById<View>(R.id.editEmailPendingVerificationTextView).isShown)
        screen.type(R.id.editEmailEmailAddressEditText, "new.sara@example.com")
        screen.type(R.id.editEmailPasswordEditLayout, SideSession.PASSWORD)
        screen.click(R.id.editEmailConfirmActionButton)
        assertTrue(screen.reach(R.id.selleLixFragment))

        screen.click(R.id.selleLixButton) // no mail app yet
        // With no activity handling the e-mail category, tapping the button shows an error dialog
        // instead of starting anything.
        assertTrue(Host.runUntil { Host.shownDialog() != null })
        assertTrue(Host.texts(Host.shownDialog()!!.window!!.decorView).contains(screen.getString(R.string.no_email_app_error_title)))
        Host.shownDialog()!!.dismiss()
        val mail = ComponentName("mail.example", "mail.example.Inbox")
        // Registers a fake mail activity whose filter matches a MAIN launch with the APP_EMAIL
        // category, so the package manager now resolves an e-mail app.
        shadowOf(screen.packageManager).run {
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_APP_EMAIL); addCategory(Intent.CATEGORY_LAUNCHER); addCategory(Intent.CATEGORY_DEFAULT) })
        }
        screen.click(R.id.selleLixButton)
        // The launch carries the e-mail category on its selector rather than on the intent itself.
        assertTrue(shadowOf(SideSession.app).nextStartedActivity.selector!!.hasCategory(Intent.CATEGORY_APP_EMAIL))
        assertTrue(screen.reach(R.id.accountOverviewFragment))
        assertTrue(Host.runUntil { text(screen, R.id.emailTextView) == "new.sara@example.com" })
        // The overview shows the new address at once but marks it pending until it is confirmed.
        assertEquals(screen.getString(R.string.pending), text(screen, R.id.emailStatusTextView))

        screen.click(R.id.accountOverviewEmailAddressLayout)
        assertTrue(screen.reach(R.id.editEmailFragment))
        assertEquals(screen.getString(R.string.edit_email_pending_verification, "new.sara@example.com") + " " +
            screen.getString(R.string.edit_email_pending_verification_resend), text(screen, R.id.editEmailPendingVerificationTextView))
        screen.click(R.id.editEmailPendingVerificationTextView)
        // Two mails to the new address are expected: one from the change itself and one from this
        // resend.
        assertTrue(Host.runUntil { backend.verificationEmails.count { it == "new.sara@example.com" } == 2 })
        assertTrue(Host.runUntil { text(screen, R.id.editEmailPendingVerificationTextView).startsWith("An e-mail was sent to new.sara@example.com") })
    }

    @Test fun aNumberTheBackendRefusesStaysOnTheEditScreenWithItsReason() {
        val me = SideSession.signIn(backend)
        val screen = SideSession.openAccountManagement()
        screen.click(R.id.phoneNumberLayout)
        assertTrue(screen.reach(R.id.editPhoneNumberFragment))
        // The country code is set on the view directly instead of through its picker.
        screen.findViewById<TextView>(R.id.countryCodeView).text = "+966"
        screen.type(R.id.newPhoneNumberEditText, "12")
        screen.click(R.id.submitButton)
        val layout = screen.findViewById<TextInputLayout>(R.id.phoneInputLayout)
        assertTrue(Host.runUntil { layout.error != null })
        // The field shows the refusal reason, while the destination and the account's stored phone
        // stay unchanged.
        assertEquals("Please check the phone number", layout.error.toString())
        assertEquals(R.id.editPhoneNumberFragment, screen.navController.currentDestination?.id)
        assertEquals(null, me.user.phone)
    }

    @Test fun genderAgeAndNationalityAreEachCheckedByThePasswordAndKept() {
        val me = SideSession.signIn(backend)
        Host.launch(SplashScreenActivity::class.java)
        Host.followNextActivity() // the app's start keeps the account the editor sends with
        val screen = SideSession.openAccountManagement()
        screen.changeEmail("new.sara@example.com") // the editors keep signing with the confirmed address meanwhile
        // Opens the common editor from the given row only when it is not already showing, so a
        // retry after a wrong password just retypes the password; pick fills the field and runs
        // only on that first opening.
        fun edit(row: Int, input: Int, pick: () -> Unit, password: String = SideSession.PASSWORD) {
            if (screen.navController.currentDestination?.id != R.id.commonEditFragment) {
                assertTrue(Host.runUntil { screen.findViewById<View>(row) != null })
                screen.click(row)
                assertTrue(screen.reach(R.id.commonEditFragment))
                assertTrue(screen.findViewById<View>(input).isShown)
                pick()
            }
            screen.type(R.id.editPasswordEditLayout, password)
            screen.click(R.id.editConfirmActionButton)
        }
        // A wrong password keeps the editor open, titled for gender, with the bad-password error
        // on its password field.
        edit(R.id.accountOverviewGenderLayout, R.id.InputLayoutGender, { screen.type(R.id.genderEdittext, "Male") }, "wrong-one")
        assertEquals("Edit Gender", screen.supportActionBar!!.title)
        val password = screen.findViewById<TextInputLayout>(R.id.passwordEditTextInputLayout)
        assertTrue(Host.runUntil { password.error != null })
        assertEquals(screen.getString(R.string.edit_user_data_bad_password), password.error)
        // The editor is still showing, so this call skips opening and picking and only confirms
        // with the right password, keeping the Male typed before.
        edit(R.id.accountOverviewGenderLayout, R.id.InputLayoutGender, {})
        assertTrue(Host.runUntil { screen.findViewById<View>(R.id.confirmLayout).isShown })
        assertEquals("Your gender has changed!", text(screen, R.id.ChangedTitleTextView))
        assertEquals("Male", me.user.gender)

        // Back leaves the editor so the next edit opens it again from its row.
        screen.onBackPressed()
        edit(R.id.accountOverviewAgeLayout, R.id.InputLayoutAge, { screen.type(R.id.ageEdittext, "35-44") })
        assertTrue(Host.runUntil { me.user.age == "35-44" })

        screen.onBackPressed()
        edit(R.id.accountOverviewNationalityLayout, R.id.InputLayoutNationality, {
            screen.click(R.id.nationalityEditText)
            val countries = (Host.shownDialog() as AlertDialog).listView
            // Picks the list entry by its label; the field then shows only the country name,
            // without the dialing code.
            countries.performItemClick(null, (0 until countries.count).first { countries.adapter.getItem(it) == "Oman (+968)" }, 0)
            assertEquals("Oman", text(screen, R.id.nationalityEditText))
        })
        assertTrue(Host.runUntil { me.user.nationality == "Oman" })
        // The later age and nationality edits leave the gender already stored untouched.
        assertEquals("Male", me.user.gender)
    }
}
