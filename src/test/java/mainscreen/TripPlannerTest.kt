/*
 * Wires a TripPlanner by hand from DataModule and NetworkModule providers, pointing them at a
 * StubBackend through the environment preference, with no activity. Tests set each route point by
 * searching and then loading the details of the single suggestion. They then search routes, read
 * regions and book, checking history, route contents and the rule that blocks booking while one is
 * open. tearDown stops the backend and clears BookingManager.
 */
package mainscreen

import app.booking.PlacesHistoryInteractorImpl
import app.booking.PlacesViewModelImpl
import app.booking.RoutePoint
import app.booking.TripPlanner
import app.location.CurrentLocationInteractor
import app.location.LocationSettingsManager
import app.analytics.FirebaseAnalyticsWrapper
import booking.BookingInteractorImpl
import booking.BookingManager
import braintree.BraintreeWrapper
import com.google.firebase.analytics.FirebaseAnalytics
import di.DataModule
import environment.EnvironmentProvider
import io.dortatia.connect.analytics.AnalyticsSender
import io.dortatia.connect.data.autocomplete.PlaceType
import io.dortatia.connect.data.userAccount.login.User
import network.NetworkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend
import java.util.concurrent.TimeUnit

/** Place search, details, history and the route search of the trip planner against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class TripPlannerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new stub backend is started for each test instance.
     */
    private val backend = StubBackend().start()
    private val data = DataModule()
    private val gson = data.provideGson()
    private val persister = data.providePersister(data.provideSharedPreferences(app), gson)
    private val helper = data.provideUserAccountPersisterHelper(persister)
    private val history = PlacesHistoryInteractorImpl(persister)
    private val trip: TripPlanner
    private val places: PlacesViewModelImpl

    init {
        val net = NetworkModule()
        val prefs = data.provideEnvironmentPreferences(app)
        // commit() writes synchronously, before the environment provider below reads the base URL.
        prefs.edit().putString(EnvironmentProvider.KEY_API_BASE_URL, backend.baseUrl).commit()
        val configuration = data.provideNetworkConfiguration(app.resources)
        val environment = net.provideEnvironmentProvider(configuration, prefs)
        val client = net.provideHttpClient(configuration, data.provideApplicationHelper(app), net.provideUuidRetriever(app),
            helper, data.provideBuildTypeWrapper(app))
        val converter = net.provideGsonConverterFactory(gson)
        val adapter = net.provideRxJavaCallAdapterFactory()
        val api = net.providePassengerRepository(net.providePassengerRetrofitService(client, converter, adapter, environment), persister)
        val connect = net.provideConnectRepository(net.provideConnectRetrofitService(client, converter, adapter, environment))
        val location = CurrentLocationInteractor(app)
        places = PlacesViewModelImpl(connect, LocationSettingsManager(app), location, history)
        val firebase = FirebaseAnalyticsWrapper()
        // The planner gets the same persister, history and places view model that the tests
        // inspect.
        trip = TripPlanner(api, connect, places, history, data.provideBackendConfigurationInteractor(connect, api, persister),
            BookingInteractorImpl(api), location, data.providePaymentRepository(api, helper, persister), BraintreeWrapper(), helper,
            AnalyticsSender(FirebaseAnalytics.getInstance(app), firebase), firebase, persister)
    }

    @After fun tearDown() {
        backend.stop()
        BookingManager.clear()
    }

    /**
     * Sets which point is being edited, requires exactly one suggestion, then loads its details,
     * which fills that point.
     */
    private fun choose(point: RoutePoint, text: String) {
        trip.setRoutePoint(point)
        trip.searchSuggestions(text).test().awaitDone(5, TimeUnit.SECONDS).assertValue { it.suggestions.size == 1 }
        trip.getPlaceDetails(0).test().awaitDone(5, TimeUnit.SECONDS).assertComplete()
    }

    @Test fun searchesPlacesThenRoutesBetweenThem() {
        // With no points chosen yet, a route search fails.
        trip.searchRoutes(null, "departure").test().awaitDone(5, TimeUnit.SECONDS).assertError(RuntimeException::class.java)
        choose(RoutePoint.ORIGIN, "Fahd")
        choose(RoutePoint.DESTINATION, "Park Mall")
        assertTrue(trip.hasRoutes)
        // History is newest first: the destination, then the origin.
        assertEquals(listOf("Riyadh Park Mall", "King Fahd Road"), history.getPlacesHistory().map { it.name })

        val results = trip.searchRoutes(null, "departure").test().awaitDone(5, TimeUnit.SECONDS).values().single()
        val route = results.routes.single()
        assertEquals("rideshare", route.type)
        assertEquals(route, trip.getRouteAt(0))
        // The destination's latitude is checked to 1e-6.
        assertEquals(24.7556, route.segments.single().stops.last().location.lat, 1e-6)
        trip.getRegion(0).test().awaitDone(5, TimeUnit.SECONDS).assertValueCount(1)
    }

    @Test fun defaultPlacesWithoutLocationReachALateSubscriber() {
        choose(RoutePoint.ORIGIN, "Airport")
        // Subscribing after the places were chosen still receives the latest list. Without
        // location permission, it starts with the no-permission row.
        val types = places.getDefaultPlaces().test().values().last().map { it.type }
        assertEquals(listOf(PlaceType.CURRENT_LOCATION_NO_PERMISSION, PlaceType.SET_FROM_MAP, PlaceType.HISTORY), types)
    }

    @Test fun booksTheRouteOnceWhileABookingIsOpen() {
        val seeded = backend.seedUser("rider@example.com", "secret-pass", balance = 100_000)
        // Saving the seeded user and token makes later requests run as that user.
        helper.saveLoggedInUser(User(id = seeded.id).apply { authenticationToken = seeded.token })
        choose(RoutePoint.ORIGIN, "Fahd")
        choose(RoutePoint.DESTINATION, "Airport")
        trip.searchRoutes(null, "departure").test().awaitDone(5, TimeUnit.SECONDS).assertComplete()

        trip.bookRoute(0, true).test().awaitDone(5, TimeUnit.SECONDS).assertComplete()
        assertTrue(BookingManager.hasActiveBooking())
        // The booked route now carries a booking object with its callable contacts.
        assertEquals(listOf("twilio"), trip.getRouteAt(0)!!.properties!!.bookingObject!!.callableAt.map { it.name })
        trip.searchRoutes(null, "departure").test().awaitDone(5, TimeUnit.SECONDS)
        // A second booking on the same route fails while BookingManager holds an active booking.
        trip.bookRoute(0, false).test().awaitDone(5, TimeUnit.SECONDS).assertError(IllegalStateException::class.java)
    }
}
