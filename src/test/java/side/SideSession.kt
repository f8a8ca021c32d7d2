package side

import android.content.Intent
import android.view.View
import android.widget.TextView
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.data.userAccount.login.LoginRequest
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.view.AccountManagementActivity
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend
import stubs.host.Host

/** A user signed in through the app's own login, and account management opened on the overview. */
object SideSession {
    const val PASSWORD = "secret123"

    val app get() = RuntimeEnvironment.getApplication() as ConnectApplication

    fun signIn(backend: StubBackend): StubBackend.Seeded {
        val me = backend.seedUser("side${System.nanoTime()}@example.com", PASSWORD, "Sara", "Ali")
        // the login ends on the main thread: let the looper run instead of blocking it
        app.applicationComponent.userAccountInteractor().login(LoginRequest(me.user.email, PASSWORD)).subscribe({}, {})
        check(Host.runUntil { app.applicationComponent.userAccountPersisterHelper().isUserLoggedIn() })
        return me
    }

    fun openAccountManagement(intent: Intent? = null): AccountManagementActivity = Host.launch(AccountManagementActivity::class.java, intent).also { a ->
        check(Host.runUntil { a.findViewById<View>(cgc.saudi.R.id.llMain)?.visibility == View.VISIBLE })
    }

    fun AccountManagementActivity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun AccountManagementActivity.click(id: Int) = findViewById<View>(id).performClick()

    fun AccountManagementActivity.reach(destination: Int) = Host.runUntil { navController.currentDestination?.id == destination }

    /** A new address through the e-mail editor, back on the overview; it waits there for confirmation. */
    fun AccountManagementActivity.changeEmail(email: String) {
        click(cgc.saudi.R.id.accountOverviewEmailAddressLayout)
        check(reach(cgc.saudi.R.id.editEmailFragment))
        type(cgc.saudi.R.id.editEmailEmailAddressEditText, email)
        type(cgc.saudi.R.id.editEmailPasswordEditLayout, PASSWORD)
        click(cgc.saudi.R.id.editEmailConfirmActionButton)
        check(reach(cgc.saudi.R.id.selleLixFragment))
        onBackPressed()
        check(reach(cgc.saudi.R.id.accountOverviewFragment))
    }
}
