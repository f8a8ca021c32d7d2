// The host's part of a run on Robolectric (what Android itself would do), shared by the start command
// and the tests: start the stubs/ backend on loopback, point the app's own base-URL setting at it,
// launch activities, follow the activities they start and let the main looper and Rx threads run.
package stubs.host

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.StubBackend

object Host {

    /** Starts the stub backend and writes its address into the app's base-URL setting. */
    fun startBackend(): StubBackend {
        val backend = StubBackend().start()
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE)
            .edit().putString("api_base_url", backend.baseUrl).commit()
        return backend
    }

    /** Launches [activity] as the launcher would. */
    fun <T : Activity> launch(activity: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activity, intent).setup().get()

    /** Lets the main looper and the background threads run until [done] holds or [timeoutMs] passes. */
    fun runUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** The next activity the app started, launched as Android would; null when none was started. */
    fun followNextActivity(timeoutMs: Long = 10_000): Activity? {
        var next: Intent? = null
        runUntil(timeoutMs) { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        val intent = next ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return launch(type, intent)
    }

    /** The dialog on screen, if any. */
    fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts a person sees in [root]. */
    fun texts(root: View?): List<String> = when {
        root == null || root.visibility != View.VISIBLE -> emptyList()
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        root is TextView -> listOf(root.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }
}
