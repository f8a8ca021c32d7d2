package side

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

    fun openAccountManagement(): AccountManagementActivity = Host.launch(AccountManagementActivity::class.java).also { a ->
        check(Host.runUntil { a.findViewById<View>(cgc.saudi.R.id.llMain)?.visibility == View.VISIBLE })
    }

    fun AccountManagementActivity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun AccountManagementActivity.click(id: Int) = findViewById<View>(id).performClick()

    fun AccountManagementActivity.reach(destination: Int) = Host.runUntil { navController.currentDestination?.id == destination }
}
