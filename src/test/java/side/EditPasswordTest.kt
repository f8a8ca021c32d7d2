/*
 * Signs a seeded user in against a stub backend, opens the password editor from account management
 * and submits the same new password twice. The first attempt uses a wrong current password and
 * must show the bad-password error on the current-password field while leaving the backend's
 * password unchanged. The second uses the right one and must reach the confirmation destination
 * and store the new password.
 */
package side

import cgc.saudi.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class EditPasswordTest {
    private lateinit var backend: StubBackend

    /**
     * A fresh backend for each test, stopped again in tearDown.
     */
    @Before fun setUp() { backend = Host.startBackend() }

    @After fun tearDown() = backend.stop()

    @Test fun theCurrentPasswordIsCheckedBeforeTheNewOneIsKept() {
        val me = SideSession.signIn(backend)
        val screen = SideSession.openAccountManagement()
        screen.click(R.id.accountOverviewPasswordLayout)
        assertTrue(screen.reach(R.id.editPasswordFragment))
        screen.type(R.id.editPasswordCurrentPasswordEditText, "wrong-one")
        screen.type(R.id.editPasswordNewPasswordEditText, "newsecret1")
        screen.type(R.id.editPasswordReEnterNewPasswordEditText, "newsecret1")
        screen.click(R.id.editPasswordSubmitButton)
        val current = screen.findViewById<TextInputLayout>(R.id.editPasswordCurrentPasswordLayout)
        // The error is waited for, because it is set only after the backend answers.
        assertTrue(Host.runUntil { current.error != null })
        assertEquals(screen.getString(R.string.edit_user_data_bad_password), current.error)
        assertEquals(SideSession.PASSWORD, me.user.password)

        // Only the current password is retyped; both new-password fields keep their values.
        screen.type(R.id.editPasswordCurrentPasswordEditText, SideSession.PASSWORD)
        screen.click(R.id.editPasswordSubmitButton)
        assertTrue(screen.reach(R.id.obveVanFragment))
        assertEquals("newsecret1", me.user.password)
    }
}
