/*
 * Runs end-to-end trip planning on the main screen under Robolectric, against a stub backend that
 * Host starts for each test instance. Tests type into the planner fields, tap rows by their
 * visible text, and poll with Host.runUntil until both the screen section and the shared ride view
 * model reach the expected state. Flags on the stub backend (routeSearchDown, vehiclesAvailable,
 * regions) are set before planning so that the backend returns route errors. tearDown resets the
 * remote config defaults, stops the backend and clears BookingManager, so no state carries into
 * the next test.
 */
package mainscreen

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import booking.BookingManager
import cgc.saudi.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import features.mainscreen.contract.MainScreenSection
import features.mainscreen.contract.MainScreenSection.*
import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesLayout
import io.dortatia.connect.mainScreen.features.dalroBex.view.DalroBexLayout
import io.dortatia.connect.mainScreen.features.options.view.OptionsLayout
import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldLayout
import io.dortatia.connect.mainScreen.features.routes.view.RouteDetailsLayout
import io.dortatia.connect.mainScreen.features.routes.view.RouteResultsLayout
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsLayout
import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerLayout
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.splashScreen.view.SplashScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import side.SideSession
import stubs.backend.StubBackend
import stubs.host.Host
import java.time.Duration
import java.util.Calendar

/** A signed-in user plans a trip through the planner fields, the default places, the map and the time picker. */
@RunWith(RobolectricTestRunner::class)
class PlannerSearchTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend.
     */
    private val backend = Host.startBackend()
    private lateinit var screen: MainScreenActivity
    /**
     * This is a getter, read on each access from the application component, so it outlives any
     * single activity.
     */
    private val trip get() = SideSession.app.applicationComponent.rideViewModel()
    /**
     * This is a getter because screen is reassigned each time open() or the splash flow runs.
     */
    private val list get() = screen.findViewById<RecyclerView>(R.id.autocompleteRecyclerView)

    @After fun tearDown() {
        // Empty defaults undo the multi-ride flag that openMultiResults sets.
        FirebaseRemoteConfig.getInstance().run { setDefaultsAsync(emptyMap()); fetchAndActivate() }
        backend.stop()
        BookingManager.clear()
    }

    /**
     * Storing the new activity in screen makes field, list and results refer to it.
     */
    private fun open() = Host.launch(MainScreenActivity::class.java).also { screen = it }
    private fun field(id: Int) = screen.findViewById<PlannerFieldLayout>(id).findViewById<EditText>(R.id.plannerFieldEditText)
    private fun type(id: Int, text: String) = field(id).run { requestFocus(); setText(text) }
    /** Taps the row or button that shows [text], once it shows. */
    private fun tap(root: View, text: String) {
        // Flattens the view tree depth-first, starting with root itself.
        fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // Waits until the text shows; on failure, the message lists the texts that were visible.
        assertTrue("$text not in ${Host.texts(root)}", Host.runUntil { text in Host.texts(root) })
        // isShown skips hidden views that carry the same text.
        val label = all(root).first { it.isShown && (it as? TextView)?.text?.toString() == text }
        // A label often has no listener of its own, so this climbs to the nearest ancestor that
        // has one; it throws if none does.
        generateSequence(label) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }
    /**
     * Picks King Fahd Road as the origin and then the destination `to`. It waits until the section
     * equals `result` and a route exists exactly when `found` is true, so failed searches can also
     * be awaited.
     */
    private fun plan(result: MainScreenSection = RESULTS, to: String = "Riyadh Park Mall", found: Boolean = true) {
        type(R.id.originPlannerFieldLayout, "Fahd")
        tap(list, "King Fahd Road")
        // Choosing an origin moves focus to the destination field on its own; this waits for that.
        assertTrue(Host.runUntil { field(R.id.destinationPlannerFieldLayout).isFocused })
        type(R.id.destinationPlannerFieldLayout, to)
        tap(list, to)
        assertTrue(Host.runUntil { screen.currentScreen() == result && (trip.getRouteAt(0) != null) == found })
    }
    private val results get() = screen.feature(RouteResultsLayout::class.java)!!
    /**
     * nextStartedActivity removes the intent from Robolectric's queue, so each call returns the
     * next launch.
     */
    private fun nextStarted() = shadowOf(SideSession.app).nextStartedActivity

    @Test fun typedPlacesShowTheRoutesAndACardOpensItsDetails() {
        SideSession.signIn(backend)
        open()
        type(R.id.originPlannerFieldLayout, "Fahd")
        assertEquals(AUTOCOMPLETE, screen.currentScreen())
        // A non-empty query lists the backend's suggestions for it.
        assertTrue(Host.runUntil { Host.texts(list) == listOf("King Fahd Road", "King Fahd Rd, Riyadh") })
        // an emptied field searches nothing: it lists the default places
        type(R.id.originPlannerFieldLayout, "")
        // No location permission is granted here, so the default rows include "Location is off".
        assertTrue(Host.runUntil { Host.texts(list) == listOf("Current location", "Location is off", "Set on map") })

        plan()
        val results = screen.feature(RouteResultsLayout::class.java)!!
        assertTrue(Host.runUntil { Host.texts(results).any { Regex("\\d+ min") in it } })
        tap(results, "Rideshare")
        assertEquals(RIDE_DETAILS, screen.currentScreen())
        val details = screen.feature(RouteDetailsLayout::class.java)!!
        assertTrue(Host.runUntil { Host.texts(details).containsAll(listOf("Rideshare", "King Fahd Road", "Riyadh Park Mall")) })
        // The first back returns from the details to the results, and the second returns to the
        // start.
        screen.onBackPressed()
        screen.onBackPressed()
        assertEquals(START, screen.currentScreen())
    }

    @Test fun theCurrentLocationAndHistoryAreOfferedAndAPointSetOnTheMapBecomesTheDestination() {
        // the user stands at the mall, where the map opens
        shadowOf(SideSession.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(SideSession.app.getSystemService(LocationManager::class.java)).run {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 24.7556; longitude = 46.629; time = System.currentTimeMillis() })
        }
        SideSession.signIn(backend)
        open()
        type(R.id.originPlannerFieldLayout, "Fahd")
        tap(list, "King Fahd Road")
        // With location granted, the destination's default list gains a "Riyadh Park Mall" row
        // after "Current location", and the King Fahd rows follow "Set on map".
        assertTrue(Host.runUntil { field(R.id.destinationPlannerFieldLayout).isFocused && Host.texts(list) ==
            listOf("Current location", "Riyadh Park Mall", "Set on map", "King Fahd Road", "King Fahd Rd, Riyadh") })

        tap(list, "Set on map")
        // The confirm button sits in topContainer, outside the autocomplete list.
        tap(screen.findViewById(R.id.topContainer), screen.getString(R.string.planner_use_map_point))
        assertTrue(Host.runUntil { screen.currentScreen() == RESULTS && trip.getRouteAt(0) != null })
        assertEquals("Riyadh Park Mall", field(R.id.destinationPlannerFieldLayout).text.toString())
        // The last stop of the last segment is the trip's destination.
        assertEquals("Riyadh Park Mall", trip.getRouteAt(0)!!.segments.last().stops.last().location.name)
    }

    @Test fun anArriveByTimeChosenFromTheStartReachesTheRouteSearch() {
        SideSession.signIn(backend)
        // Starting from the splash screen runs the launch flow, which then opens the main screen.
        Host.launch(SplashScreenActivity::class.java)
        screen = Host.followNextActivity() as MainScreenActivity
        tap(screen.feature(BubblesLayout::class.java)!!, screen.getString(R.string.ride_bubble_departure_time))
        assertEquals(TIME_PICKER, screen.currentScreen())
        val picker = screen.feature(TimePickerLayout::class.java)!!
        // Value 1 is the day after today, as the final assertion expects.
        picker.findViewById<NumberPicker>(R.id.datePicker).value = 1
        picker.findViewById<TimePicker>(R.id.timePicker).run { hour = 9; minute = 0 }
        // Arrive-by applies the chosen time to the arrival, which is why the last stop is checked.
        picker.findViewById<View>(R.id.arriveByButton).performClick()
        tap(picker, screen.getString(R.string.time_picker_confirm))
        assertEquals(START, screen.currentScreen())

        plan()
        val tomorrowAtNine = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // The seconds and millis are zeroed to match the rounded scheduled time.
        assertEquals(tomorrowAtNine.time, trip.getRouteAt(0)!!.segments.last().stops.last().scheduledTimeRounded)
    }

    private fun openMultiResults(): DalroBexLayout {
        // The flag has to be active before sign-in and open, so the screen shows the category
        // sheet (MULTI_RESULT).
        FirebaseRemoteConfig.getInstance().run { setDefaultsAsync(mapOf("isMultipleRideFlowEnabled" to true)); fetchAndActivate() }
        SideSession.signIn(backend)
        open()
        plan(MULTI_RESULT)
        return screen.feature(DalroBexLayout::class.java)!!
    }

    @Test fun theCategorySheetListsItsRoutesAndARouteOpensItsDetails() {
        val sheet = openMultiResults()
        val routes = sheet.findViewById<RecyclerView>(R.id.routesList)
        assertTrue(Host.runUntil { Host.texts(routes).firstOrNull() == "Rideshare" && routes.findViewById<View>(R.id.costTextView) != null })
        // Clicks the clickable ancestor of the first row's cost view.
        generateSequence(routes.findViewById<View>(R.id.costTextView)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        assertEquals(RIDE_DETAILS, screen.currentScreen())
        assertTrue(Host.runUntil { "Riyadh Park Mall" in Host.texts(screen.feature(RouteDetailsLayout::class.java)!!) })
    }

    @Test fun confirmedTicketsSearchAgainWithTheNewCount() {
        val sheet = openMultiResults()
        val cost = { sheet.findViewById<TextView>(R.id.costTextView)?.text?.toString() }
        assertTrue(Host.runUntil { cost() != null })
        val before = cost()
        sheet.findViewById<View>(R.id.passengerButton).performClick()
        assertTrue(Host.runUntil { screen.currentScreen() == TICKET_INFO })
        val tickets = screen.feature(TicketsLayout::class.java)!!
        // Tapping the row raises its count from 1 to 2, which the next line waits for.
        tap(tickets, "Standard × 1")
        assertTrue(Host.runUntil { "Standard × 2" in Host.texts(tickets) })
        tickets.findViewById<View>(R.id.confirmButton).performClick()
        assertEquals(MULTI_RESULT, screen.currentScreen())
        // A changed cost together with the new passenger label shows that a new search ran with
        // two tickets.
        assertTrue(Host.runUntil { sheet.findViewById<TextView>(R.id.passengerButton).text.toString() == "2 passengers" && cost() != before })
    }

    @Test fun aCardOffersSignUpBesideLogInAndAddPaymentToAUserWithoutOne() {
        // No sign-in happens first, so the card offers log-in and sign-up, and both open
        // WelcomeActivity.
        open()
        plan()
        tap(results, "Log in to book")
        assertTrue(nextStarted().component!!.className.endsWith("WelcomeActivity"))
        tap(results, "Sign up")
        assertTrue(nextStarted().component!!.className.endsWith("WelcomeActivity"))

        SideSession.signIn(backend)
        val payments = SideSession.app.applicationComponent.paymentRepository()
        assertTrue(Host.runUntil { payments.getCachedWallet() != null }) // the sign-in's wallet
        payments.clearActivePaymentMethod() // as when the wallet names none
        open()
        plan()
        tap(results, "Add a payment method")
        // With no active payment method, the card's button opens the side menu.
        assertEquals(SIDE_MENU, screen.currentScreen())
    }

    @Test fun theBusCardOffersItsOperatorsAppAndPhone() {
        SideSession.signIn(backend)
        open()
        plan(to = "King Khalid Airport")
        val cards = results.findViewById<RecyclerView>(R.id.resultsRecyclerViewPager)
        // For the airport trip the carousel holds two cards, with the bus card second.
        assertTrue(Host.runUntil { cards.adapter!!.itemCount == 2 })
        cards.scrollToPosition(1) // the user swipes to the bus
        // Idling the looper for 100 ms lets the scroll settle before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        tap(results, "Open Riyadh Bus")
        // The operator link points at the stub backend's /bus path.
        assertEquals("${backend.baseUrl}/bus", nextStarted().dataString)
        tap(results, "Call Riyadh Bus")
        assertEquals("tel:+966920000000", nextStarted().dataString)
    }

    @Test fun aFailedSearchsCardShowsTheAppsInfoAndTriesAgain() {
        SideSession.signIn(backend)
        // With route search down, plan waits for RESULTS with no route (found = false).
        backend.routeSearchDown = true
        open()
        plan(found = false)
        tap(results, "Info")
        assertTrue(Host.runUntil { Host.shownDialog() != null })
        Host.shownDialog()!!.dismiss()
        backend.routeSearchDown = false
        // The backend is restored before the retry, so the new search finds the Rideshare route.
        tap(results, "Try again")
        assertTrue(Host.runUntil { trip.getRouteAt(0) != null && "Rideshare" in Host.texts(results) })
    }

    /** A route error's card shows its title, and its button (tapped) does what the error's type says. */
    private fun errorCard(root: View, title: String, button: String) {
        assertTrue(Host.runUntil { Host.texts(root).containsAll(listOf(title, button)) })
        tap(root, button)
    }

    @Test fun routeErrorsTheBackendComputesShowTheirCardsInTheCarouselAndActByType() {
        SideSession.signIn(backend)
        val riyadh = backend.regions[0]
        // Copies the saved region, overriding only maxTripKm and accessibility options; its
        // defaults describe the unchanged region.
        fun riyadh(maxTripKm: Double = 60.0, options: List<String> = listOf("wheelchair")) = riyadh.run {
            StubBackend.Region(id, name, timezone, minLat, minLng, maxLat, maxLng, maxTripKm = maxTripKm, accessibilityOptions = options) }
        // A 20 km limit makes the airport trip too long.
        backend.regions[0] = riyadh(maxTripKm = 20.0)
        open()
        plan(to = "King Khalid Airport")
        errorCard(results, "This trip is too long", "Adjust search")
        assertEquals(START, screen.currentScreen())

        // Restores the original region saved above.
        backend.regions[0] = riyadh
        backend.vehiclesAvailable = false
        open()
        plan()
        errorCard(results, "No vehicle free", "Adjust time")
        assertEquals(TIME_PICKER, screen.currentScreen())

        backend.vehiclesAvailable = true
        backend.regions[0] = riyadh(options = emptyList())
        Host.launch(SplashScreenActivity::class.java) // the start loads the options the backend offers
        screen = Host.followNextActivity() as MainScreenActivity
        tap(screen.feature(BubblesLayout::class.java)!!, screen.getString(R.string.ride_bubble_options))
        val options = screen.feature(OptionsLayout::class.java)!!
        assertTrue(Host.runUntil { "Wheelchair" in Host.texts(options) })
        // The first row is Wheelchair; saving it asks for an option that this region no longer
        // offers.
        options.findViewById<RecyclerView>(R.id.optionsRecyclerView).getChildAt(0).performClick()
        options.findViewById<View>(R.id.saveOptionsButton).performClick()
        plan()
        errorCard(results, "Option not offered", "Adjust options")
        // The error's button opens the options section.
        assertEquals(OPTIONS, screen.currentScreen())
    }

    @Test fun aPassedTimesCardDepartsNowAndForgetsThePickedTime() {
        SideSession.signIn(backend)
        open()
        tap(screen.feature(BubblesLayout::class.java)!!, screen.getString(R.string.ride_bubble_departure_time))
        val picker = screen.feature(TimePickerLayout::class.java)!!
        // Midnight today has already passed, so the search time is in the past.
        picker.findViewById<TimePicker>(R.id.timePicker).run { hour = 0; minute = 0 } // today, long gone
        tap(picker, screen.getString(R.string.time_picker_confirm))
        plan()
        errorCard(results, "This time has passed", screen.getString(R.string.depart_now))
        assertTrue(Host.runUntil { Host.texts(results).any { it.startsWith("Book and pay") } })
        // Departing now clears the picked time.
        assertEquals(null, screen.searchTime.at)
        val pickup = trip.getRouteAt(0)!!.segments.first().stops.first().scheduledTimeRounded!!.time
        // The pickup must fall between now and ten minutes from now.
        assertTrue(pickup - System.currentTimeMillis() in 0..10 * 60_000L)
    }

    @Test fun routeErrorsShowInTheCategorySheetWhereTheBusRowReadsItsMinutes() {
        backend.vehiclesAvailable = false
        val sheet = openMultiResults()
        val bus = Regex("\\d+ min")
        // The category sheet shows error buttons in upper case.
        errorCard(sheet, "No vehicle free", "ADJUST TIME")
        assertEquals(TIME_PICKER, screen.currentScreen())

        backend.vehiclesAvailable = true
        open()
        // The destination is the same road as the origin, which makes the trip too short.
        plan(MULTI_RESULT, to = "King Fahd Road")
        errorCard(screen.feature(DalroBexLayout::class.java)!!, "This trip is too short", "ADJUST SEARCH")
        assertEquals(START, screen.currentScreen())

        open()
        plan(MULTI_RESULT, to = "King Khalid Airport")
        val airportSheet = screen.feature(DalroBexLayout::class.java)!!
        // On the airport trip, the sheet's trip time reads in minutes, matching `bus`.
        assertTrue(Host.runUntil { airportSheet.findViewById<TextView>(R.id.tripTime)?.text?.matches(bus) == true })
    }
}
