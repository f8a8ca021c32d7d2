/*
 * Books and follows rides on the main screen against the stub backend, with Rx's computation
 * scheduler replaced by a TestScheduler so each ride-sheet poll runs only when a test moves the
 * clock. book() chains signIn, search and confirm: it logs in through the app's own login, sets
 * both route points through TripPlanner, launches the main screen to show the results, and books
 * the first result after its disclaimer. Each poll() then moves the clock and waits for the sheet
 * or the screen to reach the next state. Tests read the backend's ride and feedback records to
 * check what the app sent. tearDown turns the store-rating flag off, restores the schedulers,
 * stops the backend and clears BookingManager, so no state carries into the next test.
 */
package ride

import android.Manifest
import android.app.Instrumentation
import android.app.AlertDialog
import android.view.View
import android.widget.FrameLayout
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.booking.RoutePoint
import app.booking.TripPlanner
import app.dialog.DialogEvent
import app.routes.CardTypeToIconMapper
import app.routes.IntermodalDisclaimerMapper
import booking.BookingManager
import cgc.saudi.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.picasso.PicassoProvider
import features.mainscreen.contract.MainScreenSection.*
import io.dortatia.connect.data.Location
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.Stop
import io.dortatia.connect.data.userAccount.login.LoginRequest
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardLayout
import io.dortatia.connect.mainScreen.features.dalroBex.view.DalroBexLayout
import io.dortatia.connect.mainScreen.features.ride.view.RideLayout
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModelType.VERTICAL_MAIN
import io.dortatia.connect.mainScreen.features.routes.view.RouteResultsLayout
import io.dortatia.connect.mainScreen.features.userFeedback.view.UserFeedbackLayout
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.voiceCall.view.VoiceCallActivity
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import routes.adapters.RideCategoryAdapter
import routes.adapters.RouteAdapter
import side.SideSession.app
import stubs.backend.StubBackend
import stubs.host.Host
import java.util.Date
import java.util.concurrent.TimeUnit

/** A route booked from the main screen's results, followed on the ride sheet and card, then rated; the intermodal disclaimer. */
@RunWith(RobolectricTestRunner::class)
class RideFlowTest {
    private val backend = Host.startBackend()
    private val clock = TestScheduler() // the ride sheet polls on it
    /**
     * Set by search() or by a test directly; view() and sheet() read it, so they need a launched
     * screen first.
     */
    private lateinit var screen: MainScreenActivity

    @Before fun setUp() {
        // From here on, any timed Rx work on the computation scheduler waits for triggerActions or
        // advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        Robolectric.setupContentProvider(PicassoProvider::class.java) // declared in the manifest; the host does not start providers itself
    }

    @After fun tearDown() {
        // Turned off after every test because some tests turn it on.
        storeRating(false)
        RxJavaPlugins.reset()
        backend.stop()
        // Clears BookingManager so the next test can book from a fresh state.
        BookingManager.clear()
    }

    /**
     * The feature view of that type on the current screen; the !! fails the test if the screen has
     * none.
     */
    private fun <T : View> view(type: Class<T>) = screen.feature(type)!!
    private fun <T : View> View.v(id: Int) = findViewById<T>(id)
    private fun shown(v: View) = v.visibility == View.VISIBLE
    private fun sheet() = view(RideLayout::class.java)
    /**
     * single() also checks that exactly one ride exists.
     */
    private fun ride() = backend.rides.single()
    /** The one header the sheet shows: requested, pickup (booked) or drop-off (on board). */
    private fun showing(id: Int) = listOf(R.id.requestedRideTitle, R.id.pickupTitle, R.id.dropoffTitle).filter { shown(sheet().v(it)) } == listOf(id)
    /**
     * The first poll runs the work already due without moving time; each later poll moves the
     * clock 10 s before waiting on until.
     */
    private fun poll(first: Boolean = false, until: () -> Boolean) {
        if (first) clock.triggerActions() else clock.advanceTimeBy(10, TimeUnit.SECONDS)
        assertTrue(Host.runUntil(done = until))
    }

    /**
     * Sets isStoreRatingEnabled as a Remote Config default and activates it.
     */
    private fun storeRating(on: Boolean) = FirebaseRemoteConfig.getInstance().run {
        setDefaultsAsync(mapOf("isStoreRatingEnabled" to on)); fetchAndActivate()
    }

    /**
     * Runs the call and asserts that it fails within 5 s with an HTTP error of the given code, for
     * example 409 for a second booking.
     */
    private fun refused(call: Observable<*>, code: Int) =
        call.test().awaitDone(5, TimeUnit.SECONDS).assertError { (it as HttpException).code() == code }

    /** Signs in, plans King Fahd Road to the airport, shows the results and books the first. */
    private fun book() {
        signIn()
        search()
        confirm()
        check(Host.runUntil { screen.currentScreen() == RIDING_EXPERIENCE })
    }

    private fun signIn(): StubBackend.Seeded {
        // nanoTime makes each seeded email unique, so repeated sign-ins cannot collide.
        val me = backend.seedUser("ride${System.nanoTime()}@example.com", "secret123", "Reem", balance = 100_000)
        // Errors from the login are swallowed; the wait below checks the persisted logged-in state
        // instead.
        app.applicationComponent.userAccountInteractor().login(LoginRequest(me.user.email, "secret123")).subscribe({}, {})
        check(Host.runUntil { app.applicationComponent.userAccountPersisterHelper().isUserLoggedIn() })
        return me
    }

    /**
     * Read from the component on each use, cast to TripPlanner for its route-point methods.
     */
    private val trip get() = app.applicationComponent.rideViewModel() as TripPlanner

    private fun search() {
        // The origin comes from the Fahd query and the destination from Airport, each taking the
        // first suggestion's place details.
        for ((point, text) in listOf(RoutePoint.ORIGIN to "Fahd", RoutePoint.DESTINATION to "Airport")) {
            trip.setRoutePoint(point)
            trip.searchSuggestions(text).test().awaitDone(5, TimeUnit.SECONDS)
            trip.getPlaceDetails(0).test().awaitDone(5, TimeUnit.SECONDS)
        }
        // The screen is launched only after both points are set; then the route search runs and
        // the results are shown.
        screen = Host.launch(MainScreenActivity::class.java)
        trip.searchRoutes(null, "departure").test().awaitDone(5, TimeUnit.SECONDS).assertComplete()
        screen.showAnyBottomSheet()
    }

    private fun confirm() {
        clickBook()
        // Booking the first result opens the disclaimer, which must mention the pick-up time
        // before it is accepted.
        val disclaimer = Host.shownDialog()!!
        assertTrue(Host.texts(disclaimer.window!!.decorView).any { it.startsWith("Pick-up around") })
        disclaimer.findViewById<Button>(R.id.positiveButton).performClick()
    }

    private fun clickBook() {
        val pager = view(RouteResultsLayout::class.java).v<RecyclerView>(R.id.resultsRecyclerViewPager)
        // Waits for the results pager to lay out at least one route.
        check(Host.runUntil { pager.childCount > 0 })
        pager.getChildAt(0).v<Button>(R.id.routeActionButton).performClick()
        // The wait's result is not asserted; confirm() and the tests check the dialog themselves.
        Host.runUntil { Host.shownDialog() != null }
    }

    @Test fun bookedFromTheResultsAfterTheDisclaimerTheSheetShowsTheRequestAndASecondBookingIsRefused() {
        book()
        poll(first = true) { showing(R.id.requestedRideTitle) }
        assertTrue(shown(sheet().v<Button>(R.id.cancelButton)))

        // Back leaves the ride sheet so the results can be tapped again; this time a plain
        // AlertDialog shows instead of the disclaimer.
        screen.onBackPressed()
        clickBook()
        assertTrue(Host.shownDialog() is AlertDialog)
        val bookingObject = trip.getRouteAt(0)!!.properties!!.bookingObject!!
        // The same booking object sent straight to the API gets a 409, and the backend still holds
        // one ride.
        refused(app.applicationComponent.apiClient().createBookingRequest(bookingObject), 409)
        assertEquals(1, backend.rides.size)
    }

    @Test fun sheetShowsTheWalkTheRideAndTheDriverOnceBookedCallsThemAndCancelEndsTheRideTheNextCallsItsOwn() {
        book()
        poll(first = true) { showing(R.id.requestedRideTitle) }
        assertTrue(Host.texts(sheet()).containsAll(listOf("5 min walk", "54 min ride", "King Khalid Airport"))) // the request's route too
        assertFalse(shown(sheet().v(R.id.driveCallButton))) // no driver to call yet
        // One more poll moves the ride to booked: the pickup header and the call button appear.
        poll { showing(R.id.pickupTitle) }
        assertTrue(shown(sheet().v(R.id.driveCallButton)))
        Host.texts(sheet()).let { t -> assertTrue(t.containsAll(listOf("Driver", "5 min", "5 min walk", "54 min ride", "King Khalid Airport")) && t.any { "HiAce" in it }) }
        // RECORD_AUDIO is granted so the call screen can start.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        sheet().v<View>(R.id.driveCallButton).performClick()
        val call = Host.followNextActivity() as VoiceCallActivity
        // The call is addressed to the driver of this ride, by the ride's id.
        assertEquals("driver-${ride().id}", call.intent.getStringExtra("to"))
        assertTrue(Host.runUntil { call.findViewById<TextView>(R.id.callStatusText).text == call.getString(R.string.call_connected) })
        assertEquals("Driver", call.findViewById<TextView>(R.id.driverNameText).text)
        assertTrue(call.findViewById<TextView>(R.id.vehicleInformationText).text.startsWith("Toyota HiAce RUH "))

        // Cancel must return to START, mark the ride cancelled, hide the active card and show no
        // feedback.
        sheet().v<Button>(R.id.cancelButton).performClick()
        assertTrue(Host.runUntil { screen.currentScreen() == START })
        assertEquals("cancelled", ride().status)
        assertTrue(Host.runUntil { !shown(view(ActiveRideCardLayout::class.java)) })
        assertTrue(!shown(view(UserFeedbackLayout::class.java)))

        trip.searchRoutes(null, "departure").test().awaitDone(5, TimeUnit.SECONDS).assertComplete()
        screen.showAnyBottomSheet()
        confirm() // a second ride on the same screen
        assertTrue(Host.runUntil { screen.currentScreen() == RIDING_EXPERIENCE })
        assertFalse(shown(sheet().v(R.id.driveCallButton))) // not the last ride's driver
        poll(first = true) { showing(R.id.requestedRideTitle) }
        assertFalse(shown(sheet().v(R.id.driveCallButton)))
        poll { showing(R.id.pickupTitle) }
        sheet().v<View>(R.id.driveCallButton).performClick()
        // The second call goes to the driver of the newer ride.
        assertEquals("driver-${backend.rides.last().id}", shadowOf(app).nextStartedActivity.getStringExtra("to"))
    }

    @Test fun aPublicTransportRouteWithoutARideSegmentIsListedWithoutTheTimeBeforeIt() {
        signIn(); search()
        val categories = view(DalroBexLayout::class.java).v<RecyclerView>(R.id.routesList).adapter as RideCategoryAdapter
        assertTrue(Host.runUntil { categories.currentList.size == 2 })
        // The second category holds exactly one route, the bus route.
        val bus = categories.currentList[1].rides.single() as NormalRouteModel
        // A copy of that route with its VERTICAL_MAIN segments removed, bound in a fresh adapter.
        val walks = RouteAdapter().apply { submitList(listOf(bus.copy(segmentsVertical = bus.segmentsVertical.filter { it.type != VERTICAL_MAIN }))) }
        val row = walks.onCreateViewHolder(FrameLayout(screen), walks.getItemViewType(0)).also { walks.onBindViewHolder(it, 0) }
        // With no ride segment, the trip title is left empty.
        assertEquals("", row.itemView.v<TextView>(R.id.tripTitle).text.toString())
    }

    @Test fun aDestroyedMainScreensFeaturesFollowNoMoreTheRideOrTheSearches() {
        book()
        poll(first = true) { showing(R.id.requestedRideTitle) }
        val categories = view(DalroBexLayout::class.java).v<RecyclerView>(R.id.routesList).adapter as RideCategoryAdapter
        // The category list as it stood before the screen is destroyed.
        val listed = categories.currentList
        Instrumentation().callActivityOnDestroy(screen)
        // 30 s would be three 10 s poll steps if the destroyed screen were still polling.
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        Host.runUntil(1_000) { false }
        assertEquals("processing", ride().status) // no poll looked at the ride again
        // Destroying the screen leaves the current ride in place.
        assertTrue(app.applicationComponent.rideInteractor().hasCurrentRide())

        val next = Host.launch(MainScreenActivity::class.java)
        trip.setRoutePoint(RoutePoint.DESTINATION)
        trip.searchSuggestions("Park Mall").test().awaitDone(5, TimeUnit.SECONDS)
        trip.getPlaceDetails(0).test().awaitDone(5, TimeUnit.SECONDS)
        trip.searchRoutes(null, "departure").test().awaitDone(5, TimeUnit.SECONDS).assertComplete()
        val nextCategories = next.feature(DalroBexLayout::class.java)!!.v<RecyclerView>(R.id.routesList).adapter as RideCategoryAdapter
        // A new screen's search yields a non-empty list that differs from the old one, while the
        // destroyed screen's adapter keeps the old list.
        assertTrue(Host.runUntil { nextCategories.currentList.isNotEmpty() && nextCategories.currentList != listed })
        assertEquals(listed, categories.currentList)
    }

    @Test fun cardLeadsBackToTheRideAndAfterDropOffTheFeedbackIsStored() {
        storeRating(true)
        book()
        poll(first = true) { showing(R.id.requestedRideTitle) }
        // Two backs leave the sheet for the start screen, where the active-ride card shows.
        screen.onBackPressed(); screen.onBackPressed()
        val card = view(ActiveRideCardLayout::class.java)
        assertTrue(Host.runUntil { shown(card) && Host.texts(card).contains("Active ride") })
        card.performClick()
        // Tapping the card returns to the sheet, and the next poll finds the rider on board.
        poll(first = true) { screen.currentScreen() == RIDING_EXPERIENCE && showing(R.id.dropoffTitle) }
        assertTrue(!shown(sheet().v<Button>(R.id.cancelButton)))
        poll { screen.currentScreen() == START }
        assertEquals("completed", ride().status)
        // a finished ride cannot be cancelled
        refused(app.applicationComponent.apiClient().cancelBooking(ride().bookingId!!), 409)
        assertEquals("completed", ride().status)

        val feedback = view(UserFeedbackLayout::class.java)
        assertTrue(Host.runUntil { shown(feedback) })
        feedback.v<View>(R.id.threeStarsButton).performClick()
        assertTrue(Host.runUntil { shown(feedback.v<View>(R.id.improvementsCardContainer)) })
        Host.runUntil { feedback.v<TextView>(R.id.improvementsTitle).text.isNotEmpty() } // the form loads in the background
        assertEquals("What could be better?", feedback.v<TextView>(R.id.improvementsTitle).text)
        val submit = feedback.v<Button>(R.id.submitFeedbackButton)
        feedback.v<TextView>(R.id.improvementsEditText).text = "   "
        assertTrue(!submit.isEnabled) // nothing to send yet: a blank comment is none
        // The backend also refuses an empty feedback, with 422.
        refused(app.applicationComponent.feedbackStorage().sendFeedback(emptyList()), 422)
        val pills = feedback.v<RecyclerView>(R.id.reasonPillsRecyclerView)
        // Four reason pills; the one reading Punctuality is picked.
        assertTrue(Host.runUntil { pills.childCount == 4 })
        (0 until 4).map { pills.getChildAt(it) as TextView }.single { it.text == "Punctuality" }.performClick()
        assertTrue(submit.isEnabled)
        feedback.v<TextView>(R.id.improvementsEditText).text = "The driver was late"
        submit.performClick()
        assertTrue(Host.runUntil { shown(feedback.v<View>(R.id.thankYouCardContainer)) })
        // The three answers arrive in order: rating 3, the picked reason, then the comment.
        assertEquals("""[{"question":"rating","answers":[{"text":"3"}]},{"question":"improvements","answers":[{"text":"Punctuality"}]},{"question":"comment","answers":[{"text":"The driver was late"}]}]""",
            backend.feedback.single().get("feedbacks").toString())
        assertNull(Host.shownDialog()) // a lower rating: no store rating
        assertNull(app.applicationComponent.feedbackStorage().getLastStoreRatingPromptDate())
    }

    @Test fun aTopRatingOfTheCompletedRideOffersTheStoreRatingWhenTheFlagIsOn() {
        book()
        poll(first = true) { showing(R.id.requestedRideTitle) }
        poll { showing(R.id.pickupTitle) }
        poll { showing(R.id.dropoffTitle) }
        poll { screen.currentScreen() == START }
        val feedback = view(UserFeedbackLayout::class.java)
        assertTrue(Host.runUntil { shown(feedback) })
        val storage = app.applicationComponent.feedbackStorage()
        assertFalse(storage.shouldPromptForStoreRating()) // the flag off
        // Turned on only after the ride has completed; the five-star tap must still offer the
        // prompt.
        storeRating(true)
        feedback.v<View>(R.id.fiveStarsButton).performClick()
        assertTrue(Host.runUntil { shown(feedback.v<View>(R.id.thankYouCardContainer)) })
        val offer = Host.shownDialog()!!
        assertTrue(Host.texts(offer.window!!.decorView).contains("Enjoying the app?"))
        // The prompt's date is stored when the prompt is offered.
        assertNotNull(storage.getLastStoreRatingPromptDate())
        offer.findViewById<Button>(android.R.id.button1).performClick() // the rating's button
        // The rating button opens a link ending in this app's package id.
        assertTrue(Host.runUntil { shadowOf(app).peekNextStartedActivity()?.dataString?.endsWith("id=${app.packageName}") == true })
    }

    @Test fun aRideOnABraintreeCardSendsTheDeviceDataThenIsBookedOnlyOnceTheChargeIsPaid() {
        val me = signIn()
        val payments = app.applicationComponent.paymentRepository()
        check(Host.runUntil { payments.getCachedWallet() != null }) // the sign-in's wallet
        backend.billing.markNextChargePaid() // the card's verification
        payments.addBraintreePaymentMethod("nonce-card").subscribe({}, {})
        // Waits until the new card is the active payment method.
        check(Host.runUntil { payments.getActivePaymentMethod()?.processor == "braintree" })
        search()
        confirm() // the ride's charge: unpaid
        // With the ride's charge unpaid, the results show an error and no ride is created.
        assertTrue(Host.runUntil { shown(view(RouteResultsLayout::class.java).v(R.id.routesErrorLayout)) })
        // The card stored on the backend carries device data containing a correlation_id.
        assertTrue(me.user.cards.single().deviceData!!.contains("correlation_id"))
        assertTrue(backend.rides.isEmpty())
        // Paid this time, so confirming books the ride, and the ride records its charge.
        backend.billing.markNextChargePaid()
        confirm()
        assertTrue(Host.runUntil { screen.currentScreen() == RIDING_EXPERIENCE })
        assertTrue(ride().chargeId != null)
    }

    @Test fun anIntermodalRouteIsConfirmedInItsOwnDisclaimer() {
        screen = Host.launch(MainScreenActivity::class.java)
        // Both stops are timed 600,000 ms, ten minutes, ahead.
        val at = Date(System.currentTimeMillis() + 600_000)
        fun stop(name: String) = Stop(Location(name = name), at, at)
        val route = Route(name = "Bus 7", type = "rideshare", subtype = "intermodal",
            segments = listOf(Segment(type = "rideshare", stops = listOf(stop("King Fahd Road"), stop("Airport")))))
        val c = app.applicationComponent
        val model = IntermodalDisclaimerMapper(app, app.resources, c.clock(), c.paymentRepository(), CardTypeToIconMapper(),
            c.userAccountPersisterHelper()).mapDataModelToViewModel(route)
        // Records the dialog's events: accepting must emit exactly POSITIVE and close the dialog.
        val events = screen.viewHelper.dialogManager().showIntermodalDisclaimer(model).test()
        val dialog = Host.shownDialog()!!
        // The text joins the route's name with its first stop.
        assertTrue(Host.texts(dialog.window!!.decorView).contains("Bus 7 to King Fahd Road"))
        dialog.findViewById<Button>(R.id.intermodalDisclaimerPositiveButton).performClick()
        events.assertValue(DialogEvent.POSITIVE)
        assertTrue(!dialog.isShowing)
    }
}
