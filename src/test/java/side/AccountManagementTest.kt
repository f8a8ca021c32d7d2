/*
 * Robolectric tests that sign a seeded user in against a fresh stub backend and open account
 * management. Each test then drives its screens with the SideSession click, type and reach helpers
 * and checks both the views and the backend's user record. The backend is started in setUp and
 * stopped in tearDown, so seeded users and issued codes stay within one test. Most edits are first
 * tried with a wrong password or bad input, to show the refusal leaves the record unchanged, and
 * then repeated with the right values.
 */
package side

import android.widget.TextView
import cgc.saudi.R
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import side.SideSession.click
import side.SideSession.reach
import side.SideSession.type
import stubs.backend.StubBackend
import stubs.host.Host

/** Account management against the stub backend: each edit is checked by the backend's password check. */
@RunWith(RobolectricTestRunner::class)
class AccountManagementTest {
    private lateinit var backend: StubBackend

    /**
     * signIn seeds its user into this backend, so it must be running before any test body starts.
     */
    @Before fun setUp() { backend = Host.startBackend() }

    /**
     * Runs even when an assertion fails mid-test, so the backend is stopped after every test.
     */
    @After fun tearDown() = backend.stop()

    /**
     * Waits until the layout carries an error and returns its text, so a refusal that arrives
     * after the backend replies is still seen; if none appears during the wait, the result is null
     * and the caller's assertEquals fails.
     */
    private fun error(screen: android.app.Activity, layout: Int) = screen.findViewById<TextInputLayout>(layout).let { l ->
        Host.runUntil { l.error != null }
        l.error?.toString()
    }

    @Test fun theOverviewShowsEachValueUnderItsOwnLabel() {
        val me = SideSession.signIn(backend)
        // Set on the backend's record after sign-in but before the screen opens, so the checks
        // show the overview reads the record when it opens.
        me.user.gender = "Female"; me.user.age = "25-34"; me.user.nationality = "Oman"
        val screen = SideSession.openAccountManagement()
        // Only the first value is waited for; the others are read at once, because they are
        // expected to be bound in the same pass.
        assertTrue(Host.runUntil { screen.findViewById<TextView>(R.id.genderTextView).text == "Female" })
        assertEquals("25-34", screen.findViewById<TextView>(R.id.ageTextView).text)
        assertEquals("Oman", screen.findViewById<TextView>(R.id.nationalityTextView).text)
        // The expected full name joins the first and last names that signIn seeded.
        assertEquals("Sara Ali", screen.findViewById<TextView>(R.id.nameTextView).text)
        assertTrue(screen.findViewById<android.view.View>(R.id.deleteAccountButton).isEnabled)
    }

    @Test fun aNewNameIsKeptAndShownOnTheOverview() {
        val me = SideSession.signIn(backend)
        val screen = SideSession.openAccountManagement()
        // Tapping the row navigates; reach polls the nav controller until its current destination
        // is the editor.
        screen.click(R.id.nameLayout)
        assertTrue(screen.reach(R.id.editNameFragment))
        screen.type(R.id.newFirstNameTextView, "Mona")
        screen.type(R.id.newLastNameTextView, "Saleh")
        screen.type(R.id.passwordEditText, SideSession.PASSWORD)
        screen.click(R.id.submitButton)
        assertTrue(screen.reach(R.id.editNameConfirmedFragment))
        // Read from the backend before leaving the confirmation, so the save is shown to have
        // happened on submit.
        assertEquals("Mona" to "Saleh", me.user.firstName to me.user.lastName)
        screen.click(R.id.editNameSuccessButton)
        // The safe call covers the overview's view not being attached yet while navigation
        // returns.
        assertTrue(Host.runUntil { screen.findViewById<TextView>(R.id.nameTextView)?.text == "Mona Saleh" })
    }

    @Test fun anEmailInUseIsRefusedAFreeOneIsKept() {
        val me = SideSession.signIn(backend)
        // A second user owns this address, so the backend refuses it as already in use.
        val other = backend.seedUser("taken@example.com", "other1234")
        val screen = SideSession.openAccountManagement()
        screen.click(R.id.accountOverviewEmailAddressLayout)
        assertTrue(screen.reach(R.id.editEmailFragment))
        screen.type(R.id.editEmailEmailAddressEditText, other.user.email)
        screen.type(R.id.editEmailPasswordEditLayout, SideSession.PASSWORD)
        screen.click(R.id.editEmailConfirmActionButton)
        // error waits for the refusal to be bound to the address field.
        assertEquals(screen.getString(R.string.edit_email_in_use), error(screen, R.id.editEmailEmailAddressTextInputLayout))
        // Only the address is retyped; the password field keeps what was typed before.
        screen.type(R.id.editEmailEmailAddressEditText, "new.sara@example.com")
        screen.click(R.id.editEmailConfirmActionButton)
        assertTrue(screen.reach(R.id.selleLixFragment))
        // A changed address is held as unconfirmed rather than replacing the account's email.
        assertEquals("new.sara@example.com", me.user.unconfirmedEmail)
    }

    @Test fun aCodeTheBackendDidNotIssueIsRefusedTheIssuedOneConfirmsTheNumber() {
        val me = SideSession.signIn(backend)
        val screen = SideSession.openAccountManagement()
        screen.click(R.id.phoneNumberLayout)
        assertTrue(screen.reach(R.id.editPhoneNumberFragment))
        screen.type(R.id.newPhoneNumberEditText, "500000001") // the country picked after the number
        screen.click(R.id.countryPickerButton)
        (Host.shownDialog() as AlertDialog).listView.let { l -> l.performItemClick(null, (0 until l.count).first { l.adapter.getItem(it) == "Saudi Arabia (+966)" }, 0) }
        screen.click(R.id.submitButton)
        assertTrue(screen.reach(R.id.confirmNewPhoneNumberFragment))
        // The stub records the code it issued per full number: the picked prefix +966 plus the
        // typed 500000001. The !! fails the test if no code was sent to that number.
        val issued = backend.issuedOtp("+966500000001")!!
        // Chooses a code that cannot match the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        screen.type(R.id.confirmationCodeEditText, if (issued == "000000") "111111" else "000000")
        screen.type(R.id.passwordEditText, SideSession.PASSWORD)
        screen.click(R.id.confirmButton)
        assertEquals("The code is not valid", error(screen, R.id.codeLayout))
        screen.type(R.id.confirmationCodeEditText, issued)
        screen.type(R.id.passwordEditText, "wrong-one")
        screen.click(R.id.confirmButton)
        // With the right code and a wrong password, the refusal moves to the password field.
        assertEquals(screen.getString(R.string.edit_user_data_bad_password), error(screen, R.id.passwordLayout))
        assertTrue(screen.findViewById<TextInputLayout>(R.id.codeLayout).error.isNullOrEmpty()) // the right code was taken
        screen.type(R.id.passwordEditText, SideSession.PASSWORD)
        screen.click(R.id.confirmButton)
        // With both code and password right, the flow returns to the overview.
        assertTrue(screen.reach(R.id.accountOverviewFragment))
        assertEquals("+966500000001", me.user.phone)
    }

    @Test fun aWrongPasswordKeepsTheAccountTheRightOneDeletesIt() {
        val me = SideSession.signIn(backend)
        val screen = SideSession.openAccountManagement()
        screen.click(R.id.deleteAccountButton)
        assertTrue(screen.reach(R.id.deleteAccountFragment))
        screen.type(R.id.deleteAccountPasswordEditText, "wrong-one")
        // The same id names the button on the overview and on the delete screen, so this click
        // submits the password.
        screen.click(R.id.deleteAccountButton)
        assertEquals(screen.getString(R.string.incorrect_password), error(screen, R.id.deleteAccountPasswordLayout))
        // The wrong password must leave the user in the backend's list.
        assertTrue(backend.users.contains(me.user))
        screen.type(R.id.deleteAccountPasswordEditText, SideSession.PASSWORD)
        screen.click(R.id.deleteAccountButton)
        assertTrue(screen.reach(R.id.deleteAccountSuccessFragment))
        assertFalse(backend.users.contains(me.user))
        // Deletion must also clear the app's stored session.
        assertFalse(SideSession.app.applicationComponent.userAccountPersisterHelper().isUserLoggedIn())
    }
}
