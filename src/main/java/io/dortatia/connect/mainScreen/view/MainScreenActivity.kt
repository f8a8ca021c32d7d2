/*
 * Hosts the main screen: it builds every feature layout from the slots table into one of four
 * containers and keeps a back stack of MainScreenSection values. Only the frames whose slot lists
 * the current section are shown. Features and presenters reach it through MainScreenView: show
 * calls push a section, while hide and close calls pop it if it is on top. Clicks, touches,
 * lifecycle states and sheet metrics fan out through Rx subjects that presenters subscribe to. The
 * map feature gets its lifecycle calls and saved state forwarded by hand.
 */
package io.dortatia.connect.mainScreen.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.util.Xml
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnLayout
import base.BaseView
import di.ActivityModule
import helpers.ViewHelper
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.mainScreen.di.DaggerMainScreenComponent
import io.dortatia.connect.mainScreen.di.MainScreenModule
import cgc.saudi.R
import features.mainscreen.contract.MainScreenSection
import features.mainscreen.contract.MainScreenSection.*
import features.mainscreen.contract.MainScreenView
import features.mainscreen.contract.ScreenLifecycleState
import io.dortatia.connect.data.AutomaticSearchData
import io.dortatia.connect.data.Location
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import com.google.android.gms.maps.model.LatLng
import io.dortatia.connect.mainScreen.features.accountSuspension.view.AccountSuspensionLayout
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardLayout
import io.dortatia.connect.mainScreen.features.bookingsButton.view.BookingsButtonLayout
import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesLayout
import io.dortatia.connect.mainScreen.features.continuedjourney.view.ContinuedJourneyLayout
import io.dortatia.connect.mainScreen.features.dalroBex.view.DalroBexLayout
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelLayout
import io.dortatia.connect.mainScreen.features.mapFeature.view.MapFeatureLayout
import io.dortatia.connect.mainScreen.features.options.view.OptionsLayout
import io.dortatia.connect.mainScreen.features.planner.view.PlannerLayout
import io.dortatia.connect.mainScreen.features.quariRix.view.QuariRixLayout
import io.dortatia.connect.mainScreen.features.renmeRix.view.RenmeRixLayout
import io.dortatia.connect.mainScreen.features.ride.view.RideLayout
import io.dortatia.connect.mainScreen.features.routes.view.RouteDetailsLayout
import io.dortatia.connect.mainScreen.features.routes.view.RouteResultsLayout
import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuLayout
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsLayout
import io.dortatia.connect.mainScreen.features.timePicker.model.SearchTime
import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerLayout
import io.dortatia.connect.mainScreen.features.userFeedback.view.UserFeedbackLayout
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.xmlpull.v1.XmlPullParser
import ride.RideAction
import route.display.BottomSheetState
import schedule.ArriveOrDepart
import java.util.Date

/**
 * The main screen: hosts the map and the feature layouts, runs the section state machine
 * (MainScreenSection) and relays clicks, touches, lifecycle and sheet metrics to the features'
 * presenters through MainScreenView.
 *
 * Feature layouts are attached into the host's containers, each shown in its own sections.
 */
class MainScreenActivity : AppCompatActivity(), MainScreenView, ViewHelper.Host {

    /** The screen's component, which the feature layouts' components depend on. */
    override val viewHelper: ViewHelper by lazy {
        // Built on first read, which needs the application to be a ConnectApplication; any other
        // application class fails the cast with ClassCastException.
        DaggerMainScreenComponent.builder()
            .appComponent((application as ConnectApplication).applicationComponent)
            .activityModule(ActivityModule(this))
            .mainScreenModule(MainScreenModule(this))
            .build()
    }


    /** The clicks the host relays; feature views report theirs through [onClick]. */
    enum class Click { SEARCH, SWAP, BACK, CLOSE, DISMISS, RETRY, REFRESH, MAP, SIDE_MENU, HOME, MY_LOCATION, LOCATE,
        /**
         * Each value gets its own PublishSubject in clicks, so a new value gets a stream at once,
         * but presenters only see it through an observe method.
         */
        COMPARISON, BOTTOM_SHEET, RIDE_DETAILS, NAVIGATION }

    /** What the ticket screen shows, set by showTicketInfoScreen. */
    data class TicketInfo(val date: Date, val arriveOrDepart: ArriveOrDepart, val origin: Location,
                          val destination: Location, val tariffs: List<Tariff>)

    /** A feature layout, made with a plain attribute set as if inflated, shown in its sections while [shown] holds. */
    private class Slot(val create: (Context, AttributeSet) -> View, val container: Int, val sections: Set<MainScreenSection>,
                       val shown: () -> Boolean = { true })

    /**
     * List order is add order within each container, and by default also drawing order there: a
     * later slot is drawn over an earlier one in the same container. RideLayout and
     * RouteDetailsLayout share RIDE_DETAILS; their shown lambdas, both decided by routeDetails,
     * let only one of them show.
     */
    private val slots = listOf(
        Slot(::MapFeatureLayout, R.id.mapContainer, MainScreenSection.values().toSet()),
        Slot(::PlannerLayout, R.id.topContainer, setOf(START, AUTOCOMPLETE, RESULTS, MULTI_RESULT)),
        Slot(::BubblesLayout, R.id.topContainer, setOf(START)),
        Slot(::ActiveRideCardLayout, R.id.topContainer, setOf(START)),
        Slot(::BookingsButtonLayout, R.id.topContainer, setOf(START)),
        // the comparison bar lies over the category sheet, under the results carousel
        Slot(::DalroBexLayout, R.id.bottomContainer, setOf(MULTI_RESULT)),
        Slot(::EvdeRelLayout, R.id.bottomContainer, setOf(RESULTS, MULTI_RESULT)),
        Slot(::RouteResultsLayout, R.id.bottomContainer, setOf(RESULTS)),
        // the details section shows a result's route (showRouteDetails) or the ride's (showRideInfoScreen)
        Slot(::RideLayout, R.id.bottomContainer, setOf(RIDING_EXPERIENCE, RIDE_DETAILS)) { currentScreen() != RIDE_DETAILS || routeDetails == null },
        Slot(::RouteDetailsLayout, R.id.bottomContainer, setOf(RIDE_DETAILS)) { routeDetails != null },
        Slot(::ContinuedJourneyLayout, R.id.bottomContainer, setOf(RIDING_EXPERIENCE)),
        Slot(::UserFeedbackLayout, R.id.screenContainer, setOf(START)),
        Slot(::OptionsLayout, R.id.screenContainer, setOf(OPTIONS)),
        Slot(::TicketsLayout, R.id.screenContainer, setOf(TICKET_INFO)),
        Slot(::TimePickerLayout, R.id.screenContainer, setOf(TIME_PICKER)),
        Slot(::QuariRixLayout, R.id.screenContainer, setOf(UPCOMING_RIDES)),
        Slot(::RenmeRixLayout, R.id.screenContainer, setOf(TERMS_UPDATE)),
        Slot(::AccountSuspensionLayout, R.id.screenContainer, setOf(ACCOUNT_SUSPENSION)),
        Slot(::SideMenuLayout, R.id.screenContainer, setOf(SIDE_MENU))
    )
    /**
     * Slot and feature view pairs in slot order, filled once by attachFeatures; until then it is
     * empty and feature() returns null.
     */
    private val attached = mutableListOf<Pair<Slot, View>>()

    /**
     * The back stack, whose last entry is the current section. It never drops below one entry,
     * because both pop paths check size > 1. For example, after pushing RESULTS and then
     * RIDE_DETAILS it holds START, RESULTS, RIDE_DETAILS, and one back press returns to RESULTS.
     */
    private val sections = ArrayDeque(listOf(START))
    /**
     * Replays the current section to late subscribers. It emits on every push, even one that
     * repeats the top, so showSection runs again.
     */
    private val screen = BehaviorSubject.createDefault(START)
    /**
     * No default: subscribers get nothing until onCreate emits CREATED.
     */
    private val lifecycle = BehaviorSubject.create<ScreenLifecycleState>()
    private val clicks = Click.values().associateWith { PublishSubject.create<Unit>() }
    /**
     * Offsets, heights and bar heights start at 0 and replay their last value to new subscribers.
     */
    private val offsets = BehaviorSubject.createDefault(0)
    private val heights = BehaviorSubject.createDefault(0)
    private val barHeights = BehaviorSubject.createDefault(0)
    /**
     * Publish subjects carry only events sent after a subscriber joins.
     */
    private val indexChanges = PublishSubject.create<Int>()
    private val routeSelections = PublishSubject.create<Route>()
    private val touchEvents = PublishSubject.create<MotionEvent>()
    private val automaticSearches = PublishSubject.create<AutomaticSearchData>()
    /**
     * Title, subtitle and transport mode replay their last value but emit nothing before the first
     * one.
     */
    private val titles = BehaviorSubject.create<String>()
    private val subtitles = BehaviorSubject.create<String>()
    private val transportModes = BehaviorSubject.create<TransportMode>()
    private val modeSelections = PublishSubject.create<TransportMode>()
    /**
     * Starts collapsed; only collapseBottomSheet and expandBottomSheet change it.
     */
    private val sheetStates = BehaviorSubject.createDefault(BottomSheetState.COLLAPSED)
    private val mapPaddings = BehaviorSubject.createDefault(0)
    private val mapZooms = PublishSubject.create<Int>()

    /**
     * Set by showSelectedAnyTimetableRouteAt and selectTab; clearResults resets it to 0.
     */
    private var selectedIndex = 0
    private var peekHeight = 0
    /**
     * While false, dispatchTouchEvent passes no touch on to any view.
     */
    private var touchEnabled = true
    /**
     * Publicly readable; only setSwipeEnabled changes it, and nothing in this class reads it.
     */
    var swipeEnabled = true
        private set
    /**
     * Set just before TICKET_INFO is pushed, so the tickets feature can read it once shown;
     * popping does not clear it.
     */
    var ticketInfo: TicketInfo? = null
        private set
    /**
     * Chooses the details view of RIDE_DETAILS: set means RouteDetailsLayout, null means
     * RideLayout.
     */
    var routeDetails: NormalRouteModel? = null
        private set
    /**
     * The state passed to showTimeSlot; showScreenTimePicker opens the picker without changing it.
     */
    var timeSlotState: BottomSheetState? = null
        private set
    /** The time the route searches are for, as the time picker set it. */
    val searchTime = SearchTime()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before every findViewById below and before attachFeatures, which adds into the
        // layout's containers.
        setContentView(R.layout.activity_main_screen)
        // Relays the click to presenters, then opens the side menu itself.
        findViewById<View>(R.id.sideMenuButton).setOnClickListener {
            onClick(Click.SIDE_MENU)
            showSideMenuScreen()
        }
        findViewById<View>(R.id.myLocationButton).setOnClickListener { onClick(Click.MY_LOCATION) }
        // the host lays out each section before the features it attaches react to it
        screen.subscribe { showSection(it) }
        // The subscription above has already run once for START with nothing attached, so it only
        // hid screenContainer.
        attachFeatures()
        // Only a change in height counts: a container moved from 0..800 to 100..900 keeps height
        // 800 and is ignored. The last pull is reapplied after this layout pass, through post.
        findViewById<View>(R.id.bottomContainer).addOnLayoutChangeListener { view, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (bottom - top != oldBottom - oldTop) view.post { setMapPadding(sheetPull) }
        }
        // This pass hides every frame the current section does not list, now that the features
        // exist.
        showSection(currentScreen())
        // The map's bundle from the last saved state, or null on a fresh start.
        feature(MapFeatureLayout::class.java)?.savedState = savedInstanceState?.getBundle(MAP_STATE)
        // Emitted only after every feature is attached.
        setLifecycleState(ScreenLifecycleState.CREATED)
        // A screen that opens this one with EXTRA_KEY set to SHOW_NEXT_RIDE's value lands on the
        // riding experience, one step above START.
        if (intent.getStringExtra(EXTRA_KEY) == RideAction.SHOW_NEXT_RIDE.value) showRidingExperienceScreen()
    }

    override fun onStart() {
        super.onStart()
        feature(MapFeatureLayout::class.java)?.onStart()
    }

    override fun onResume() {
        super.onResume()
        setLifecycleState(ScreenLifecycleState.RESUMED)
    }

    override fun onPause() {
        // Emitted before super, so subscribers see PAUSED while the activity is still resumed.
        setLifecycleState(ScreenLifecycleState.PAUSED)
        super.onPause()
    }

    override fun onStop() {
        // Forwarded before super.onStop, mirroring onStart, which forwards after super.
        feature(MapFeatureLayout::class.java)?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map writes its state into a bundle of its own, kept under MAP_STATE and read back in
        // onCreate.
        feature(MapFeatureLayout::class.java)?.let { map -> outState.putBundle(MAP_STATE, Bundle().also { map.saveInstanceState(it) }) }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        feature(MapFeatureLayout::class.java)?.onLowMemory()
    }

    override fun onDestroy() {
        // Subscribers see DESTROYED before the features are torn down; only views that are
        // BaseView get onDestroy.
        setLifecycleState(ScreenLifecycleState.DESTROYED)
        attached.forEach { (it.second as? BaseView)?.onDestroy() }
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // On START, back leaves the screen as usual. Elsewhere it relays BACK and pops one
        // section: START, RESULTS becomes START.
        if (currentScreen() == START) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        } else {
            onClick(Click.BACK)
            notifyBackActionPerformed(true)
        }
    }

    /**
     * Returning false while touch is disabled drops the touch before any child sees it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = touchEnabled && super.dispatchTouchEvent(ev)

    /** The feature layouts, each made with a plain attribute set as if inflated. */
    private fun attachFeatures() {
        // The root element's attributes become the AttributeSet: next() is called until the first
        // start tag.
        val parser = resources.getLayout(R.layout.feature_host_attrs)
        while (parser.next() != XmlPullParser.START_TAG) Unit
        val attrs: AttributeSet = Xml.asAttributeSet(parser)
        for (slot in slots) {
            // Every feature gets the same attribute set, as if each were the root of
            // feature_host_attrs.
            val view = slot.create(this, attrs)
            // Top features wrap their content; map, sheet and full-screen features fill their
            // container.
            val height = if (slot.container == R.id.topContainer) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            // each feature sits in a frame of its own: the section shows the frame, the feature's presenter its view
            val frame = FrameLayout(this).apply { addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)) }
            findViewById<ViewGroup>(slot.container).addView(frame, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
            // Keeps the feature view, not its frame; showSection reaches the frame through
            // view.parent.
            attached += slot to view
        }
    }

    /** The attached feature layout of the given type. */
    fun <T : View> feature(type: Class<T>): T? = attached.map { it.second }.filterIsInstance(type).firstOrNull()

    private fun showSection(section: MainScreenSection) {
        // shown() is checked again on each pass. In RIDE_DETAILS with routeDetails set,
        // RideLayout's lambda is false || false, so it is hidden and RouteDetailsLayout shows. A
        // routeDetails change only takes effect at the next emission of screen.
        for ((slot, view) in attached) (view.parent as View).visibility = if (section in slot.sections && slot.shown()) View.VISIBLE else View.GONE
        // Ignores shown(): on START, UserFeedbackLayout lists START, so screenContainer is visible
        // there.
        findViewById<View>(R.id.screenContainer).visibility =
            if (attached.any { it.first.container == R.id.screenContainer && section in it.first.sections }) View.VISIBLE else View.GONE
    }

    private fun push(section: MainScreenSection) {
        // Skips a repeat of the top section, so pushing OPTIONS twice still needs only one pop.
        if (sections.last() != section) sections.addLast(section)
        screen.onNext(section)
    }

    private fun popIf(vararg current: MainScreenSection) {
        // Pops only when the top is one of the given sections and more entries remain; otherwise
        // nothing is emitted. For example, on START, RESULTS, calling popIf(TIME_PICKER) does
        // nothing.
        if (sections.size > 1 && sections.last() in current) {
            sections.removeLast()
            screen.onNext(sections.last())
        }
    }

    /** Feature views report their clicks here; presenters observe them through MainScreenView. */
    fun onClick(click: Click) = clicks.getValue(click).onNext(Unit)

    /** The place search of the autocomplete section asks the features for a new route search. */
    fun startAutomaticSearch(data: AutomaticSearchData) = automaticSearches.onNext(data)

    /** The point under the map's centre: where "set on map" puts the place. */
    fun mapCenter(): LatLng? = feature(MapFeatureLayout::class.java)?.googleMap?.cameraPosition?.target

    fun observeBottomSheetState(): Observable<BottomSheetState> = sheetStates.hide()
    fun observeMapPadding(): Observable<Int> = mapPaddings.hide()
    fun observeMapZoom(): Observable<Int> = mapZooms.hide()
    /**
     * Public entry points that feed the same streams observeOffsets and observeHeight expose.
     */
    fun setSheetOffset(offset: Int) = offsets.onNext(offset)
    fun setSheetHeight(height: Int) = heights.onNext(height)

    override fun bindComparisonHeight(bind: (Int) -> Unit) {
        // bind runs at once with the last bar height (0 before any setMarginTop), then again on
        // each change.
        barHeights.subscribe { bind(it) }
    }

    override fun getComparisonBarHeight(): Int = barHeights.value ?: 0

    override fun setBottomPadding(padding: Int) {
        val container = findViewById<View>(R.id.bottomContainer)
        // Changes only the bottom padding and keeps the other three sides.
        container.setPadding(container.paddingLeft, container.paddingTop, container.paddingRight, padding)
    }

    /**
     * The shown sheet is pulled up by [padding] past its rest: the map keeps its content above the
     * sheet, and the comparison bar rests on the category sheet's top.
     */
    override fun setMapPadding(padding: Int) = findViewById<View>(R.id.bottomContainer).doOnLayout {
        // doOnLayout runs now if the container is laid out, otherwise after its next layout. The
        // pull is stored first so the size listener can reapply it.
        sheetPull = padding
        // With no sheet to measure, the map padding is the pull alone and offsets are left as they
        // are.
        val reach = sheetReach() ?: return@doOnLayout mapPaddings.onNext(padding)
        // Example: DalroBexLayout 900 high with a 100-high comparisonBar gives reach 800; with
        // pull 50 the map padding is 850, and the offset is 850 minus the peek dimension.
        mapPaddings.onNext(reach + padding)
        // the bar's modes sit the results sheet's peek above its bottom (feature_mode_comparison.xml), laid out or not yet
        if (currentScreen() == MULTI_RESULT) offsets.onNext(reach + padding - resources.getDimensionPixelSize(R.dimen.route_results_bottom_sheet_peek_height))
    }

    /** How far the shown sheet is pulled up: applied again when the sheets' container changes size. */
    private var sheetPull = 0

    /** How far up from the bottom the shown sheet reaches at rest: below the transparent area it starts with. */
    private fun sheetReach(): Int? = when (currentScreen()) {
        MULTI_RESULT -> feature(DalroBexLayout::class.java)?.let { it.height - it.findViewById<View>(R.id.comparisonBar).height }
        // Counts RideLayout only while isShown holds, that is, while it and every ancestor are
        // visible and attached.
        RIDING_EXPERIENCE, RIDE_DETAILS -> feature(RideLayout::class.java)?.takeIf { it.isShown }?.let { it.height - it.findViewById<View>(R.id.ridePeekArea).height }
        else -> null
    }

    override fun setMapZoom(zoom: Int) = mapZooms.onNext(zoom)

    /** The comparison bar's height: the results below it move down by as much. */
    override fun setMarginTop(margin: Int) {
        val container = findViewById<View>(R.id.bottomContainer)
        (container.layoutParams as ViewGroup.MarginLayoutParams).topMargin = margin
        container.requestLayout()
        barHeights.onNext(margin)
    }

    /**
     * screen starts with START, so the fallback only satisfies the nullable value.
     */
    override fun currentScreen(): MainScreenSection = screen.value ?: START

    override fun observeScreen(): Observable<MainScreenSection> = screen.hide()

    override fun isComparisonVisible(): Boolean = getComparisonBarHeight() > 0

    override fun collapseBottomSheet() = sheetStates.onNext(BottomSheetState.COLLAPSED)

    /**
     * Emits offset 0 on the same stream setSheetOffset feeds.
     */
    override fun scrollToTop() = offsets.onNext(0)

    override fun expandBottomSheet() = sheetStates.onNext(BottomSheetState.EXPANDED)

    /**
     * The last value given to setPeekHeight, 0 before any.
     */
    override fun getPeekOffset(): Int = peekHeight

    override fun getSelectedIndex(): Int = selectedIndex

    override fun refreshMap() = onClick(Click.REFRESH)

    override fun setPeekHeight(height: Int) {
        peekHeight = height
        heights.onNext(height)
    }

    override fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    override fun clearResults() {
        selectedIndex = 0
        // Pops one level only: START, RESULTS, RIDE_DETAILS becomes START, RESULTS.
        popIf(RESULTS, MULTI_RESULT, RIDE_DETAILS)
    }

    /** The remote flag for the multiple-ride flow shows the results by category instead of the carousel. */
    override fun showAnyBottomSheet() =
        push(if ((application as ConnectApplication).applicationComponent.appConfiguration().isMultipleRideFlowEnabled()) MULTI_RESULT else RESULTS)

    override fun showSelectedAnyTimetableRouteAt(index: Int) {
        selectedIndex = index
        indexChanges.onNext(index)
    }

    override fun hideSearchBar() {
        // Hides the whole top container; nothing in this class makes it visible again, since
        // showSection only toggles the frames inside it.
        findViewById<View>(R.id.topContainer).visibility = View.GONE
    }

    override fun hideResultsBottomSheet() = popIf(RESULTS, MULTI_RESULT)

    /**
     * hideTimeSlot and closeTimeSlot pop the picker the same way.
     */
    override fun hideTimeSlot() = popIf(TIME_PICKER)

    override fun closeTimeSlot() = popIf(TIME_PICKER)

    override fun selectTab(index: Int) = showSelectedAnyTimetableRouteAt(index)

    override fun showTimeSlot(screen: BottomSheetState) {
        // Set before the push, so the picker's features can read it when they are shown.
        timeSlotState = screen
        push(TIME_PICKER)
    }

    /**
     * SIDE_MENU is not among these; hideSideMenuScreen pops it.
     */
    override fun hideModalBottomSheet() =
        popIf(OPTIONS, TICKET_INFO, TIME_PICKER, UPCOMING_RIDES, TERMS_UPDATE, ACCOUNT_SUSPENSION)

    override fun notifyBackActionPerformed(fromSystemBack: Boolean) {
        // Pops whatever is on top, whatever fromSystemBack says, unless only START is left.
        if (sections.size > 1) {
            sections.removeLast()
            screen.onNext(sections.last())
        }
    }

    override fun navigateBack() {
        // Pops before relaying NAVIGATION, so subscribers see the new section first.
        notifyBackActionPerformed()
        onClick(Click.NAVIGATION)
    }

    override fun setLifecycleState(lifecycleState: ScreenLifecycleState) = lifecycle.onNext(lifecycleState)

    override fun hideRouteList() = popIf(RESULTS, MULTI_RESULT)

    override fun dismissInfoDialog() = onClick(Click.DISMISS)

    override fun showDialogListener() = Unit

    override fun showSideMenuScreen() = push(SIDE_MENU)

    override fun hideSideMenuScreen() = popIf(SIDE_MENU)

    /**
     * showRiderProgramScreen and showRiderOptionsScreen both open the same OPTIONS section.
     */
    override fun showRiderProgramScreen() = push(OPTIONS)

    override fun showScreenTimePicker() = push(TIME_PICKER)

    override fun showRiderOptionsScreen() = push(OPTIONS)

    override fun showTermsAreChangedScreen() = push(TERMS_UPDATE)

    override fun showQuariRixScreen() = push(UPCOMING_RIDES)

    override fun showAccountSuspensionScreen() = push(ACCOUNT_SUSPENSION)

    override fun showAnyEventsScreenTitle(routeTitle: String) = titles.onNext(routeTitle)

    override fun showRideInfoScreen() {
        // Cleared before the push so that RideLayout, not RouteDetailsLayout, fills RIDE_DETAILS.
        routeDetails = null
        push(RIDE_DETAILS)
    }

    override fun showAutomaticSearchScreen() = push(AUTOCOMPLETE)

    override fun showRidingExperienceScreen() = push(RIDING_EXPERIENCE)

    override fun showTicketInfoScreen(date: Date, arriveOrDepart: ArriveOrDepart, origin: Location, destination: Location,
                                      tariffs: List<Tariff>) {
        // Stored before the push, for the same reason as timeSlotState.
        ticketInfo = TicketInfo(date, arriveOrDepart, origin, destination, tariffs)
        push(TICKET_INFO)
    }

    override fun onTicketInfoClosed() = popIf(TICKET_INFO)

    override fun closeAutomaticSearchActivity() = popIf(AUTOCOMPLETE)

    override fun updateTransportMode(mode: TransportMode) = transportModes.onNext(mode)

    /**
     * animationEvents and showDialogListener do nothing here.
     */
    override fun animationEvents() = Unit

    override fun setLoading(isLoading: Boolean) {
        findViewById<View>(R.id.mainScreenLoader).visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun hideLocationButton() {
        findViewById<View>(R.id.myLocationButton).visibility = View.GONE
    }

    override fun showLocationButton() {
        findViewById<View>(R.id.myLocationButton).visibility = View.VISIBLE
    }

    /**
     * disableTouch and enableTouch only flip the flag read by dispatchTouchEvent.
     */
    override fun disableTouch() {
        touchEnabled = false
    }

    override fun enableTouch() {
        touchEnabled = true
    }

    /**
     * Each getter hides its subject, so subscribers can observe but not emit.
     */
    override fun sideMenuClicks(): Observable<Unit> = observe(Click.SIDE_MENU)
    override fun mapClicks(): Observable<Unit> = observe(Click.MAP)
    override fun observeOffsets(): Observable<Int> = offsets.hide()
    override fun observeHeight(): Observable<Int> = heights.hide()
    override fun observeIndexChanges(): Observable<Int> = indexChanges.hide()
    override fun observeLifecycle(): Observable<ScreenLifecycleState> = lifecycle.hide()
    override fun observeRouteSelection(): Observable<Route> = routeSelections.hide()
    override fun observeTouchEvents(): Observable<MotionEvent> = touchEvents.hide()
    override fun observeSearchClicks(): Observable<Unit> = observe(Click.SEARCH)
    override fun observeAutomaticSearch(): Observable<AutomaticSearchData> = automaticSearches.hide()
    override fun onBackClicks(): Observable<Unit> = observe(Click.BACK)
    override fun observeSwapClicks(): Observable<Unit> = observe(Click.SWAP)
    override fun observeTitle(): Observable<String> = titles.hide()
    override fun observeSubtitle(): Observable<String> = subtitles.hide()
    override fun observeRefresh(): Observable<Unit> = observe(Click.REFRESH)
    override fun observeTransportMode(): Observable<TransportMode> = transportModes.hide()
    override fun observeRetry(): Observable<Unit> = observe(Click.RETRY)
    override fun observeDismiss(): Observable<Unit> = observe(Click.DISMISS)
    override fun observeRideDetailsClicks(): Observable<Unit> = observe(Click.RIDE_DETAILS)
    override fun observeMyLocationClicks(): Observable<Unit> = observe(Click.MY_LOCATION)
    override fun observeHomeClicks(): Observable<Unit> = observe(Click.HOME)
    override fun observeNavigation(): Observable<Unit> = observe(Click.NAVIGATION)
    override fun observeLocateClicks(): Observable<Unit> = observe(Click.LOCATE)
    override fun observeBottomSheetClicks(): Observable<Unit> = observe(Click.BOTTOM_SHEET)
    override fun observeComparisonClicks(): Observable<Unit> = observe(Click.COMPARISON)
    override fun observeCloseClicks(): Observable<Unit> = observe(Click.CLOSE)
    override fun observeBarHeight(): Observable<Int> = barHeights.hide()

    /**
     * getValue cannot miss, since clicks holds a subject for every Click value.
     */
    private fun observe(click: Click): Observable<Unit> = clicks.getValue(click).hide()

    /**
     * Nothing in this class hides the no-connection text again.
     */
    override fun showNoConnectionMessage() {
        findViewById<View>(R.id.noConnectionText).visibility = View.VISIBLE
    }

    override fun showRoute(route: Route) = routeSelections.onNext(route)

    /**
     * The route is stored before the push so that RouteDetailsLayout fills RIDE_DETAILS.
     */
    override fun showRouteDetails(route: NormalRouteModel) {
        routeDetails = route
        push(RIDE_DETAILS)
    }

    override fun observeModeSelection(): Observable<TransportMode> = modeSelections.hide()

    override fun showBikeInMessage(timeOfBike: String) {
        Toast.makeText(this, getString(R.string.bike_in_message, timeOfBike), Toast.LENGTH_LONG).show()
    }

    override fun selectTransportMode(mode: TransportMode) {
        // Unlike updateTransportMode, it also reports the choice on observeModeSelection.
        transportModes.onNext(mode)
        modeSelections.onNext(mode)
    }

    /**
     * Feeds observeTouchEvents; it is separate from dispatchTouchEvent, which never emits here.
     */
    override fun dispatchTouch(motionEvent: MotionEvent) = touchEvents.onNext(motionEvent)

    /**
     * The same streams as mapClicks and sideMenuClicks.
     */
    override fun observeMapClicks(): Observable<Unit> = observe(Click.MAP)
    override fun observeSideMenuClicks(): Observable<Unit> = observe(Click.SIDE_MENU)

    companion object {
        /** The extra other screens pass a RideAction value under. */
        const val EXTRA_KEY = "intent_extra_key"
        /** Where the screen's saved state keeps the map view's. */
        private const val MAP_STATE = "map_state"

        // JvmOverloads gives Java callers an overload without extras; extras, when given, are
        // copied into the intent.
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, extras: Bundle? = null): Intent =
            Intent(context, MainScreenActivity::class.java).apply { extras?.let { putExtras(it) } }

        // Same as createIntent without extras.
        @JvmStatic
        fun newIntent(context: Context): Intent = createIntent(context)
    }
}
