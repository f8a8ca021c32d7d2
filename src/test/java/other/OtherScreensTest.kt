package other

import android.Manifest
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.voicecall.IncomingCalls
import cgc.saudi.R
import com.google.gson.JsonParser
import io.dortatia.connect.rideHistory.view.RideHistoryActivity
import io.dortatia.connect.rideHistory.view.RouteViewActivity
import io.dortatia.connect.voiceCall.view.VoiceCallActivity
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import stubs.host.Host

@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
    private lateinit var backend: StubBackend
    private val app get() = RuntimeEnvironment.getApplication()
    private val defaultLocale = Locale.getDefault()

    @Before fun setUp() { backend = Host.startBackend() }

    @After fun tearDown() { backend.stop(); Locale.setDefault(defaultLocale) }

    /** A registered user, signed in the way the app keeps it. */
    private fun signIn(email: String): StubBackend.Seeded = backend.seedUser(email, "secret123", balance = 100_000).also {
        app.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE).edit()
            .putString("user_id", it.id).putString("authenticationToken", it.token).putString("regionId", "riyadh").commit()
    }

    /** Books one ride for [user] through the backend, as the booking screens would; returns its route id. */
    private fun book(user: StubBackend.Seeded): String {
        val routes = http("GET", "connect/v0/routes?from=24.7136,46.6753&to=24.7556,46.6290", null, user)
        val routeId = JsonParser.parseString(routes).asJsonObject["routes"].asJsonArray[0].asJsonObject["id"].asString
        http("POST", "passenger/v1/booking_requests", """{"routeId":"$routeId"}""", user)
        return routeId
    }

    private fun http(method: String, path: String, body: String?, user: StubBackend.Seeded): String {
        val c = URL("${backend.baseUrl}/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("X-User-Token", user.token)
        c.setRequestProperty("Content-Type", "application/json")
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    @Test fun rideHistoryListsTheUsersRides() {
        book(signIn("rider@example.com"))
        val screen = Host.launch(RideHistoryActivity::class.java)
        assertTrue(Host.runUntil { screen.rideHistoryRecycleAdapter.itemCount == 1 })
        assertEquals(View.VISIBLE, screen.binding.rideHistoryList.visibility)
        assertEquals(View.GONE, screen.binding.noRidesLayout.noRidesContainer.visibility)
    }

    @Test fun rideHistoryWithoutRidesShowsTheEmptyState() {
        signIn("new@example.com")
        val screen = Host.launch(RideHistoryActivity::class.java)
        assertTrue(Host.runUntil { screen.binding.noRidesLayout.noRidesContainer.visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, screen.binding.filterButton.visibility)
    }

    @Test fun dateFilterSendsEnglishDigitsUnderArabic() {
        Locale.setDefault(Locale("ar", "SA"))
        book(signIn("filter@example.com"))
        val screen = Host.launch(RideHistoryActivity::class.java)
        assertTrue(Host.runUntil { screen.rideHistoryRecycleAdapter.itemCount == 1 })
        screen.binding.filterButton.performClick()
        for (input in listOf(screen.binding.llDateFilter.startDateInput, screen.binding.llDateFilter.endDateInput)) {
            input.performClick()
            (Host.shownDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        assertEquals(today, screen.binding.llDateFilter.startDateInput.text.toString())
        screen.binding.llDateFilter.applyButton.performClick()
        assertTrue(Host.runUntil { screen.rideHistoryRecycleAdapter.itemCount == 1 && screen.binding.rideHistoryList.visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, screen.binding.filterAppliedView.visibility)
    }

    @Test fun routeViewShowsTheStopsOfTheVehicleRoute() {
        val routeId = book(signIn("route@example.com"))
        val screen = Host.launch(RouteViewActivity::class.java, Intent(app, RouteViewActivity::class.java).putExtra("routID", routeId))
        assertTrue(Host.runUntil { screen.binding.routeStopsText.text.lines().size == 2 })
        assertEquals("King Fahd Road", screen.binding.routeStopsText.text.lines()[0])
    }

    @Test fun voiceCallToTheDriverConnectsWithTheBackendsToken() {
        signIn("caller@example.com")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val intent = VoiceCallActivity.createIntent(app).putExtra("to", "driver-7").putExtra("driverName", "Fahad")
        val screen = Host.launch(VoiceCallActivity::class.java, intent)
        val status = screen.findViewById<TextView>(R.id.callStatusText)
        assertTrue(Host.runUntil { status.text == screen.getString(R.string.call_connected) })
        assertEquals("Fahad", screen.findViewById<TextView>(R.id.driverNameText).text)
        screen.findViewById<View>(R.id.muteButton).performClick()
        assertTrue(screen.findViewById<View>(R.id.muteButton).isActivated)
        screen.findViewById<View>(R.id.endCallButton).performClick()
        assertTrue(Host.runUntil { screen.isFinishing })
    }

    @Test fun incomingCallWithoutMicrophoneOffersTheSettings() {
        signIn("callee@example.com")
        com.twilio.voice.Voice.handleMessage(app, mapOf("twi_message_type" to "twilio.voice.call", "twi_call_sid" to "CA1", "twi_from" to "Driver"), IncomingCalls(app))
        val screen = Host.followNextActivity() as VoiceCallActivity
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.acceptCallButton).visibility)
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        screen.findViewById<View>(R.id.acceptCallButton).performClick()
        assertTrue(Host.runUntil { Host.texts(Host.shownDialog()?.window?.decorView).contains(screen.getString(R.string.microphone_permissions_denied_title)) })
    }

    @Test fun webPageShowsItsTitleAndBackLeaves() {
        val intent = WebViewScreenActivity.createUrlIntent(app, R.string.other_ride_history_title, "${backend.baseUrl}/terms")
        val screen = Host.launch(WebViewScreenActivity::class.java, intent)
        assertEquals(screen.getString(R.string.other_ride_history_title), screen.supportActionBar?.title)
        assertEquals("${backend.baseUrl}/terms", shadowOf(screen.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }
}
