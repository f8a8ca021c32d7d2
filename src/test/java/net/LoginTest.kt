/*
 * Runs email login and logout through the app's real providers against an in-process HTTP server
 * on loopback. setUp starts the server on a free port and commits that address as the base URL
 * override before building the network configuration, the environment provider, the client and the
 * interactor, so every request reaches answer. answer signs in one fixed user and then decides
 * each request by path and by the id and token headers. It also records wallet paths in
 * walletCalls, which the tests read after the blocking call returns to see what the interactor
 * requested. tearDown stops the server and resets the Rx main-thread handler that setUp replaced.
 */
package net

import app.account.UserAccountInteractor
import booking.BookingInteractor
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import di.DataModule
import environment.EnvironmentProvider
import io.dortatia.connect.data.error.ErrorDataModelException
import io.dortatia.connect.data.routes.BookingObject
import io.dortatia.connect.data.userAccount.login.LoginRequest
import io.dortatia.connect.data.userAccount.login.User
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import java.net.InetSocketAddress
import network.NetworkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import persistence.UserAccountPersisterHelper
import retrofit2.HttpException

/** Email login through the app's own HTTP stack against a one-user backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 makes the system pick a free port, which setUp then reads back through
     * server.address.port; backlog 0 takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Filled by answer on the server's thread, and read by the tests only after blockingFirst has
     * returned.
     */
    private val walletCalls = mutableListOf<String>()
    private lateinit var helper: UserAccountPersisterHelper
    private lateinit var interactor: UserAccountInteractor

    @Before
    fun setUp() {
        // Work that the interactor schedules on the Android main thread runs at once on the
        // emitting thread, so blockingFirst can see its results without a looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The single root context sends every path to answer, which does its own routing.
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        val data = DataModule()
        val net = NetworkModule()
        val gson = data.provideGson()
        val persister = data.providePersister(data.provideSharedPreferences(app), gson)
        helper = data.provideUserAccountPersisterHelper(persister)
        val environmentPrefs = data.provideEnvironmentPreferences(app)
        // commit writes synchronously, so the provider and network configuration built below
        // already see the loopback URL.
        environmentPrefs.edit()
            .putString(EnvironmentProvider.KEY_API_BASE_URL, "http://127.0.0.1:${server.address.port}").commit()
        val configuration = data.provideNetworkConfiguration(app.resources)
        val environment = net.provideEnvironmentProvider(configuration, environmentPrefs)
        // The client gets the same persister helper that the interactor and the assertions use.
        val client = net.provideHttpClient(
            configuration, data.provideApplicationHelper(app), net.provideUuidRetriever(app), helper,
            data.provideBuildTypeWrapper(app)
        )
        val converter = net.provideGsonConverterFactory(gson)
        val adapter = net.provideRxJavaCallAdapterFactory()
        val api = net.providePassengerRepository(
            net.providePassengerRetrofitService(client, converter, adapter, environment), persister
        )
        val connect = net.provideConnectRepository(net.provideConnectRetrofitService(client, converter, adapter, environment))
        // The booking interactor passed in is NoBookings, whose calls emit nothing or do nothing.
        interactor = data.provideUserAccountInteractor(
            api, connect, helper, data.providePaymentRepository(api, helper, persister), NoBookings,
            data.provideBackendConfigurationInteractor(connect, api, persister),
            data.provideFirebaseInstanceIdHelper(api, persister)
        )
    }

    @After
    fun tearDown() {
        server.stop(0)
        RxAndroidPlugins.reset()
    }

    @Test
    fun loginStoresTheSessionAndLoadsTheWalletAsTheUser() {
        // The server returns 200 only for this exact email and password pair.
        val user = interactor.login(LoginRequest("a@b.c", "secret")).blockingFirst()

        assertEquals("u1", user.id)
        assertTrue(helper.isUserLoggedIn())
        assertEquals("t1", helper.getAuthToken())
        // The wallet request is counted only past answer's signedIn check, so this also shows that
        // the app sent the new id and token as headers.
        assertEquals(listOf("/passenger/v0/users/u1/wallet"), walletCalls)
    }

    @Test
    fun rejectedLoginLeavesNoSession() {
        // materialize turns the error into a notification, so blockingFirst returns it instead of
        // throwing; error would be null if login had emitted a user.
        val error = interactor.login(LoginRequest("a@b.c", "wrong")).materialize().blockingFirst().error

        assertEquals(401, (error as HttpException).code())
        // The error body is parsed with the app's own Gson into its error model.
        val body = DataModule().provideGson().fromJson(error.response()?.errorBody()?.string(), ErrorDataModelException::class.java)
        assertEquals("USR100", body.error.code)
        assertFalse(helper.isUserLoggedIn())
        // No request reached the wallet path after the rejected login.
        assertTrue(walletCalls.isEmpty())
    }

    @Test
    fun logoutOfAnExpiredSessionStillEndsItLocally() {
        // The token "expired" does not match TOKEN, so answer returns 401 DRT001 for every path
        // except sign-in.
        helper.saveLoggedInUser(User(id = USER_ID, authenticationToken = "expired"))

        val error = interactor.logout().materialize().blockingFirst().error

        assertEquals(401, (error as HttpException).code())
        // The local session is cleared even though the server refused the logout.
        assertFalse(helper.isUserLoggedIn())
    }

    /** Signs in its one user; everything else needs that user's id and token headers. */
    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val signedIn = exchange.requestHeaders.getFirst("X-User-Token") == TOKEN &&
            exchange.requestHeaders.getFirst("X-User-Id") == USER_ID
        // The branches are checked in order: sign-in needs no headers, and any later request
        // without the right headers gets 401 before its path is looked at.
        val (code, body) = when {
            path == "/passenger/v0/id/users/sign_in" -> {
                // Reads the whole body as a JSON object; a missing email or password field would
                // throw here.
                val request = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
                if (request["email"].asString == "a@b.c" && request["password"].asString == "secret") {
                    200 to JsonObject().apply {
                        addProperty("id", USER_ID); addProperty("email", "a@b.c"); addProperty("authenticationToken", TOKEN)
                    }.toString()
                } else {
                    401 to """{"error":{"code":"USR100","userFriendly":{"title":"Login","description":"Wrong"}}}"""
                }
            }
            !signedIn -> 401 to """{"error":{"code":"DRT001"}}"""
            path.endsWith("/wallet") -> {
                walletCalls += path
                200 to """{"paymentMethods":[],"tapCustomerId":"cus_1"}"""
            }
            path.endsWith("/twilio/access_token") -> 200 to """{"accessToken":"tw"}"""
            else -> 404 to "{}"
        }
        // The exact byte count goes into sendResponseHeaders, and use closes the body, which ends
        // the exchange.
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private object NoBookings : BookingInteractor {
        override fun book(bookingObject: BookingObject): Observable<Unit> = Observable.empty()
        override fun hasQuariRix() = false
        override fun resetBookingState() = Unit
        override fun clearBookingCache() = Unit
    }

    /**
     * The id and token that sign-in issues and that every other request must carry as X-User-Id
     * and X-User-Token.
     */
    private companion object {
        const val USER_ID = "u1"
        const val TOKEN = "t1"
    }
}
