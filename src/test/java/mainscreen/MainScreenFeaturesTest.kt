/*
 * Exercises the main screen's features as the app wires them: the map, route search, the category
 * sheet and mode comparison, bookings, bubbles, the continued journey and the suspension and terms
 * prompts. A StubBackend is started for each test instance. Tests drive the ride view model (trip)
 * directly to search and book. They then open MainScreenActivity and inspect its feature layouts
 * and the HostMap shadow, which records markers, polylines, camera and padding. Results arrive
 * asynchronously, so tests wait with Host.runUntil or idle the main looper. Teardown stops the
 * backend, clears BookingManager and turns the multiple-ride flag back off.
 */
package mainscreen

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.booking.RoutePoint
import booking.BookingManager
import cgc.saudi.R
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import features.mainscreen.contract.MainScreenSection.*
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.Stop
import io.dortatia.connect.mainScreen.features.bookingsButton.view.BookingsButtonLayout
import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesLayout
import io.dortatia.connect.mainScreen.features.continuedjourney.view.ContinuedJourneyLayout
import io.dortatia.connect.mainScreen.features.dalroBex.view.DalroBexLayout
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelLayout
import io.dortatia.connect.mainScreen.features.mapFeature.presenter.points
import io.dortatia.connect.mainScreen.features.mapFeature.view.MapFeatureLayout
import io.dortatia.connect.mainScreen.features.quariRix.view.QuariRixLayout
import io.dortatia.connect.mainScreen.features.ride.view.RideLayout
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import routes.adapters.RideCategoryAdapter
import side.SideSession
import stubs.host.Host
import stubs.host.HostMap
import java.time.Duration
import java.util.concurrent.TimeUnit
import io.dortatia.connect.data.Location as Place

/** The main screen's features as the app wires them, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class MainScreenFeaturesTest {
    /**
     * Started in a field initializer, so each test instance gets its own backend; tearDown stops
     * it.
     */
    private val backend = Host.startBackend()
    private val app = SideSession.app
    /**
     * Read through the component at each use.
     */
    private val trip get() = app.applicationComponent.rideViewModel()

    @After fun tearDown() {
        backend.stop()
        // Clearing BookingManager removes bookings a test made before the next test starts.
        BookingManager.clear()
        FirebaseRemoteConfig.getInstance().run { setDefaultsAsync(mapOf("isMultipleRideFlowEnabled" to false)); fetchAndActivate() }
    }

    private fun open() = Host.launch(MainScreenActivity::class.java)
    /**
     * feature returns the screen's layout of that class; the !! fails the test if the screen has
     * none.
     */
    private fun <T : View> MainScreenActivity.of(type: Class<T>) = feature(type)!!
    /**
     * Lists root and every descendant depth-first, root first.
     */
    private fun all(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Finds the first TextView with exactly this text and clicks the nearest view, itself or an
     * ancestor, that has a click listener.
     */
    private fun View.clickText(text: String) = all(this).first { (it as? TextView)?.text?.toString() == text }.let { v ->
        generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    private fun search(from: String, to: String) {
        // Each point is selected and the first suggestion for its text picked, so origin and
        // destination are both set before searchRoutes; each step waits up to 5 seconds.
        for ((point, text) in listOf(RoutePoint.ORIGIN to from, RoutePoint.DESTINATION to to)) {
            trip.setRoutePoint(point)
            trip.searchSuggestions(text).test().awaitDone(5, TimeUnit.SECONDS)
            trip.getPlaceDetails(0).test().awaitDone(5, TimeUnit.SECONDS)
        }
        trip.searchRoutes(null, "departure").test().awaitDone(5, TimeUnit.SECONDS)
    }

    @Test fun mapDrawsTheRouteAndRecentersOnTheUser() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A GPS fix is granted and placed as the last known location, so the map can center on it
        // when the screen opens.
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 24.7136; longitude = 46.6753; time = System.currentTimeMillis() })
        val screen = open()
        val map = screen.of(MapFeatureLayout::class.java)
        val drawn = Shadow.extract<HostMap.Map>(map.googleMap)
        val user = LatLng(24.7136, 46.6753)
        assertEquals(user, drawn.camera.target)
        // Before any route, the only marker is the user's.
        assertEquals(listOf(user), drawn.markers.map { it.position })
        assertEquals(MapFeatureLayout.DEFAULT_ZOOM, map.mapFeaturePresenter.zoom) // the map's camera-idle zoom

        // A route of one segment with two stops: one polyline, plus a marker at each stop after
        // the user's marker.
        screen.showRoute(Route(id = "r", segments = listOf(Segment(color = "#2E7D32",
            stops = listOf(Stop(location = Place(24.70, 46.60)), Stop(location = Place(24.95, 46.70)))))))
        assertEquals(1, drawn.polylines.size)
        assertEquals(listOf(LatLng(24.70, 46.60), LatLng(24.95, 46.70)), drawn.markers.drop(1).map { it.position })
        // 24.8, 46.65 lies between the two stops, so bounds framing the route must contain it.
        assertTrue(drawn.bounds!!.contains(LatLng(24.8, 46.65)))

        screen.findViewById<View>(R.id.myLocationButton).performClick()
        // After the route is framed, the location button moves the camera back to the user.
        assertEquals(user, drawn.camera.target)
    }

    @Test fun aSearchDrawsTheSelectedRouteAndFramesIt() {
        val screen = open()
        search("Fahd", "Park Mall")
        val drawn = Shadow.extract<HostMap.Map>(screen.of(MapFeatureLayout::class.java).googleMap)
        // points() gives each segment's line; joined in order, they must equal the drawn
        // polylines.
        val line = trip.getRouteAt(0)!!.segments.flatMap { it.points() }
        assertTrue(Host.runUntil { drawn.polylines.flatMap { it.points } == line })
        // Only the route's two ends are marked, since no location was given in this test.
        assertEquals(listOf(line.first(), line.last()), drawn.markers.map { it.position })
        assertTrue(line.all { drawn.bounds!!.contains(it) })
    }

    /** Searches with the category sheet (the multiple-ride flow) and lets the map's padding settle. */
    private fun openCategorySheet(): MainScreenActivity {
        // Turns the multiple-ride flow on before the screen opens; tearDown turns it off.
        FirebaseRemoteConfig.getInstance().run { setDefaultsAsync(mapOf("isMultipleRideFlowEnabled" to true)); fetchAndActivate() }
        val screen = open()
        search("Fahd", "Airport")
        screen.showAnyBottomSheet()
        // Waits for the modes list to show two rows before letting the padding settle.
        assertTrue(Host.runUntil { screen.of(EvdeRelLayout::class.java).findViewById<RecyclerView>(R.id.modesList).childCount == 2 })
        settle()
        return screen
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    /**
     * Returns the view's top edge in screen coordinates.
     */
    private fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
    private fun drag(screen: MainScreenActivity, x: Float, y: Float) {
        // Sends a down, two 20 px moves and an up, all at one timestamp, to the decor view so they
        // pass through the screen's touch handling; the pointer ends 40 px below y.
        val at = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 20f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 40f).forEach { (action, dy) ->
            screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(at, at, action, x, y + dy, 0))
        }
    }

    @Test fun theCategorySheetPulledUpPadsTheMapAndCarriesTheComparisonBarAlsoBackFromARoutesDetails() {
        val screen = openCategorySheet()
        val drawn = Shadow.extract<HostMap.Map>(screen.of(MapFeatureLayout::class.java).googleMap)
        val sheet = screen.of(DalroBexLayout::class.java)
        val bar = screen.of(EvdeRelLayout::class.java).findViewById<RecyclerView>(R.id.modesList)
        // The root's bottom edge on screen, which the map padding is measured from.
        val bottom = top(screen.findViewById(R.id.mainScreenRoot)) + screen.findViewById<View>(R.id.mainScreenRoot).height
        fun followsTheSheet() {
            settle()
            val sheetTop = top(sheet.findViewById(R.id.resultsContainer))
            // With the results top at 1500 and the root bottom at 1920, for example, the map must
            // be padded by 420.
            assertEquals(bottom - sheetTop, drawn.bottomPadding)
            assertEquals(drawn.bottomPadding, drawn.boundsBottomPadding) // the route framed above the sheet
            assertEquals(sheetTop, top(bar) + bar.height) // the bar rests on the sheet
        }
        // Checked with the sheet at rest and pulled up by 60 px.
        for (pull in listOf(0, 60)) {
            sheet.findViewById<View>(R.id.bottomSheet).scrollTo(0, pull)
            followsTheSheet()
        }
        // Clicks the nearest clickable ancestor of the cost label, which opens that route's
        // details.
        generateSequence(sheet.findViewById<View>(R.id.costTextView)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        assertEquals(RIDE_DETAILS, screen.currentScreen())
        screen.onBackPressed()
        assertEquals(MULTI_RESULT, screen.currentScreen())
        // Coming back from the details must restore the same padding and bar position.
        followsTheSheet()
    }

    @Test fun dragsOverTheSheetsMoveTheMapAndRecenterFramesTheRouteAgain() {
        val screen = openCategorySheet()
        val map = screen.of(MapFeatureLayout::class.java)
        val drawn = Shadow.extract<HostMap.Map>(map.googleMap)
        val recenter = map.findViewById<View>(R.id.recenterButton)
        val framed = drawn.camera.target
        drag(screen, 10f, top(screen.of(DalroBexLayout::class.java).findViewById(R.id.comparisonBar)) + 2f)
        // A drag that starts on the comparison bar moves the camera and shows the recenter button.
        assertNotEquals(framed, drawn.camera.target)
        assertEquals(View.VISIBLE, recenter.visibility)
        recenter.performClick()
        // Recenter restores the framed camera target and hides the button again.
        assertEquals(framed, drawn.camera.target)
        assertEquals(View.GONE, recenter.visibility)

        screen.showRidingExperienceScreen()
        settle()
        // A drag on the ride sheet's peek area moves the map too.
        drag(screen, 160f, top(screen.of(RideLayout::class.java).findViewById(R.id.ridePeekArea)) + 10f)
        assertNotEquals(framed, drawn.camera.target)
        assertEquals(View.VISIBLE, recenter.visibility)
    }

    @Test fun modeComparisonSwitchesBetweenRideshareAndBus() {
        val screen = open()
        search("Fahd", "Airport")
        screen.showAnyBottomSheet()
        val list = screen.of(DalroBexLayout::class.java).findViewById<RecyclerView>(R.id.routesList).adapter as RideCategoryAdapter
        // The categories arrive asynchronously; this wait needs both names, in this order.
        assertTrue(Host.runUntil { list.currentList.map { it.categoryName } == listOf("Rideshare", "Public transport") })
        val chips = screen.of(EvdeRelLayout::class.java).findViewById<RecyclerView>(R.id.modesList)
        // A positive comparison bar height shows the bar was laid out before a chip is clicked.
        assertTrue(Host.runUntil { chips.childCount == 2 && screen.getComparisonBarHeight() > 0 })
        chips.getChildAt(1).performClick()
        assertEquals(TransportMode("public_transport", null), trip.transportMode)
        // The choice reaches both the view model and the screen's transport-mode stream.
        assertEquals(TransportMode("public_transport", null), screen.observeTransportMode().blockingFirst())
    }

    @Test fun aFailedSearchShowsTheErrorInsteadOfTheList() {
        val screen = open()
        // Set after the screen opens, so only the search fails.
        backend.routeSearchDown = true
        search("Fahd", "Park Mall")
        val sheet = screen.of(DalroBexLayout::class.java)
        assertTrue(Host.runUntil { sheet.findViewById<View>(R.id.errorContainer).visibility == View.VISIBLE })
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.resultsContainer).visibility)
        assertEquals(app.getString(R.string.routes_error_title), sheet.findViewById<TextView>(R.id.errorTitleTextView).text.toString())
    }

    @Test fun upcomingRidesCancelDismissAndTheBookingsCount() {
        val me = SideSession.signIn(backend).also { it.user.balance = 100_000 }
        search("Fahd", "Airport"); trip.bookRoute(0, true).test().awaitDone(5, TimeUnit.SECONDS)
        backend.rides.single().status = "rejected" // the operator turned the first request down
        // Cleared so the second search and booking start without the first booking held in
        // BookingManager.
        BookingManager.clear()
        search("Fahd", "Park Mall"); trip.bookRoute(0, true).test().awaitDone(5, TimeUnit.SECONDS)
        // Both rides belong to the signed-in user, the first still marked rejected.
        assertEquals(2, backend.rides.count { it.userId == me.id })

        val screen = open()
        val button = screen.of(BookingsButtonLayout::class.java)
        // Only one of the two rides counts as booked, since the other was rejected.
        assertTrue(Host.runUntil { Host.texts(button) == listOf("1 booked ride") })
        button.findViewById<View>(R.id.bookingsButton).performClick()
        val rides = screen.of(QuariRixLayout::class.java)
        fun buttons(id: Int) = all(rides).filter { it.id == id && it.isShown }
        // One dismiss button and one cancel button, matching the rejected ride and the still open
        // one.
        assertTrue(Host.runUntil { buttons(R.id.dismissRideButton).size == 1 && buttons(R.id.cancelRideButton).size == 1 })

        // Clicks the list row that holds the cancel button rather than the button itself, which
        // opens that ride in RIDING_EXPERIENCE.
        generateSequence(buttons(R.id.cancelRideButton).single()) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        assertEquals(RIDING_EXPERIENCE, screen.currentScreen())
        screen.navigateBack()
        assertTrue(Host.runUntil { buttons(R.id.dismissRideButton).size == 1 })
        buttons(R.id.dismissRideButton).single().performClick()
        // Dismissing removes the rejected ride's row.
        assertTrue(Host.runUntil { buttons(R.id.dismissRideButton).isEmpty() })
        buttons(R.id.cancelRideButton).single().performClick()
        // After the cancel, every ride is cancelled or rejected, and the cancelled ride now shows
        // a dismiss button.
        assertTrue(Host.runUntil { backend.rides.all { it.status in listOf("cancelled", "rejected") } && buttons(R.id.dismissRideButton).size == 1 })
        screen.navigateBack()
        screen.showQuariRixScreen()
        // Reopened, the list shows the same state: one ride to dismiss and none to cancel.
        assertTrue(Host.runUntil { buttons(R.id.dismissRideButton).size == 1 && buttons(R.id.cancelRideButton).isEmpty() })
        screen.navigateBack()
        // With no booked ride left, the bookings button hides.
        assertTrue(Host.runUntil { button.visibility == View.GONE })
    }

    @Test fun bubblesOpenTheirSections() {
        val screen = open()
        val bubbles = screen.of(BubblesLayout::class.java)
        // Waits for the three bubbles to show their text before clicking one.
        assertTrue(Host.runUntil { Host.texts(bubbles).size == 3 })
        bubbles.clickText(app.getString(R.string.ride_bubble_options))
        assertEquals(OPTIONS, screen.currentScreen())
    }

    @Test fun continuedJourneyListsTheLegsAfterTheRide() {
        // Every stop has the same position and the current time, so only the name and address tell
        // stops apart.
        fun stop(name: String) = Stop(location = Place(24.7, 46.6, name = name, address = name), scheduledTimeRounded = java.util.Date())
        // Set before the screen opens; the panel must then list the public-transport leg after the
        // rideshare leg.
        trip.setSelectedRoute(Route(id = "i", type = "intermodal", segments = listOf(
            Segment(type = "rideshare", stops = listOf(stop("Home"), stop("Station"))),
            Segment(type = "public_transport", name = "Metro 1", stops = listOf(stop("Station"), stop("Museum"))))))
        val screen = open()
        val panel = screen.of(ContinuedJourneyLayout::class.java)
        screen.showRidingExperienceScreen()
        assertTrue(Host.runUntil { panel.isShown && "Metro 1" in Host.texts(panel) })
        panel.findViewById<View>(R.id.continuedJourneyPositiveButton).performClick()
        // The positive button returns the screen to START.
        assertEquals(START, screen.currentScreen())
    }

    @Test fun suspensionNoticeThenTermsPromptSigns() {
        val me = SideSession.signIn(backend)
        me.user.legalSigned = false
        me.user.suspended = true
        // The empty error handler ignores sync failures; the wait below checks the stored user
        // instead.
        app.applicationComponent.userAccountInteractor().syncLoggedInUser().subscribe({}, {})
        // The screen opens only after the synced user, whose stored text includes PAS010, has been
        // saved under loggedInUser.
        assertTrue(Host.runUntil { app.applicationComponent.persister().get("loggedInUser", String::class.java)!!.contains("PAS010") })
        val screen = open()
        assertEquals(ACCOUNT_SUSPENSION, screen.currentScreen())
        // The suspension section shows the PAS010 text from the stored user.
        assertTrue("PAS010" in Host.texts(screen.findViewById(R.id.screenContainer)))
        screen.findViewById<View>(R.id.closeAccountSuspensionButton).performClick()
        // Closing the suspension notice moves to the terms prompt, since legalSigned is still
        // false.
        assertEquals(TERMS_UPDATE, screen.currentScreen())
        // Lifted before accepting, so the screen can return to START afterwards.
        me.user.suspended = false
        screen.findViewById<View>(R.id.acceptTermsButton).performClick()
        assertTrue(Host.runUntil { screen.currentScreen() == START })
        // Accepting the terms marks the backend user as signed.
        assertTrue(me.user.legalSigned)
    }
}
