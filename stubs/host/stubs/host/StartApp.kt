// The start command's runner (README): boots the app on Robolectric through its manifest's
// Application and launcher activity, with the stubs/ backend on loopback, and prints where the start
// leads. Run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package stubs.host

import io.dortatia.connect.splashScreen.view.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val backend = Host.startBackend()
        try {
            val splash = Host.launch(SplashScreenActivity::class.java)
            println("START: launched ${splash.javaClass.simpleName}, backend at ${backend.baseUrl}")
            val reached = Host.followNextActivity() ?: splash
            Host.runUntil(2_000) { false }
            println("START: reached ${reached.javaClass.simpleName}")
            Host.texts(reached.window.decorView).forEach { println("START:   text \"$it\"") }
            Host.shownDialog()?.let { dialog -> Host.texts(dialog.window?.decorView).forEach { println("START:   dialog \"$it\"") } }
        } finally {
            backend.stop()
        }
    }
}
