package other

import android.content.Context
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend
import stubs.host.Host

/** The stub backend and a signed-in user, shared by the ride history, route view, voice call and web view tests. */
abstract class OtherScreenTest {
    protected lateinit var backend: StubBackend
    protected val app get() = RuntimeEnvironment.getApplication()
    private val defaultLocale = Locale.getDefault()

    @Before fun setUp() { backend = Host.startBackend() }

    @After fun tearDown() { backend.stop(); Locale.setDefault(defaultLocale) }

    /** A registered user, signed in the way the app keeps it. */
    protected fun signIn(email: String): StubBackend.Seeded = backend.seedUser(email, "secret123", balance = 100_000).also {
        app.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE).edit()
            .putString("user_id", it.id).putString("authenticationToken", it.token).putString("regionId", "riyadh").commit()
    }

    /** Books one ride for [user] through the backend, as the booking screens would; returns its route id. */
    protected fun book(user: StubBackend.Seeded): String {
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
}
