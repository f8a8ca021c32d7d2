/*
 * Opens WebViewScreenActivity from createUrlIntent with a title resource and a URL. It checks that
 * the action bar shows that title, that the web view was asked to load the URL, and that back
 * finishes the screen.
 */
package other

import cgc.saudi.R
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.Host

@RunWith(RobolectricTestRunner::class)
class WebViewScreenTest : OtherScreenTest() {
    @Test fun webPageShowsItsTitleAndBackLeaves() {
        val intent = WebViewScreenActivity.createUrlIntent(app, R.string.other_ride_history_title, "${backend.baseUrl}/terms")
        val screen = Host.launch(WebViewScreenActivity::class.java, intent)
        assertEquals(screen.getString(R.string.other_ride_history_title), screen.supportActionBar?.title)
        // The Robolectric shadow records the URL passed to the web view's load call.
        assertEquals("${backend.baseUrl}/terms", shadowOf(screen.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }
}
