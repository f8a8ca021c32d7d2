/*
 * Defines the contract between the main screen and its presenters. Presenters call command methods
 * to drive the bottom sheet, map padding and zoom, touch handling and the screens shown on top of
 * the map. The observe methods and click streams return RxJava Observables that presenters
 * subscribe to for user events and layout values. The options presenter, for example, calls
 * notifyBackActionPerformed and navigateBack here to leave its screen.
 */
package features.mainscreen.contract

import android.view.MotionEvent
import route.display.BottomSheetState
import io.dortatia.connect.data.AutomaticSearchData
import io.dortatia.connect.data.Location
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import schedule.ArriveOrDepart
import io.reactivex.Observable
import java.util.Date

interface MainScreenView {

    /**
     * Takes a callback that receives the comparison height as an Int, while getComparisonBarHeight
     * returns a single value on demand.
     */
    fun bindComparisonHeight(bind: (Int) -> Unit)
    fun getComparisonBarHeight(): Int
    fun setBottomPadding(padding: Int)
    fun setMapPadding(padding: Int)
    fun setMapZoom(zoom: Int)
    fun setMarginTop(margin: Int)

    /**
     * currentScreen returns the section shown now; observeScreen emits sections over time so
     * callers can react when the screen changes.
     */
    fun currentScreen(): MainScreenSection
    fun observeScreen(): Observable<MainScreenSection>

    fun isComparisonVisible(): Boolean
    fun collapseBottomSheet()
    fun scrollToTop()
    fun expandBottomSheet()
    fun getPeekOffset(): Int
    fun getSelectedIndex(): Int
    fun refreshMap()
    fun setPeekHeight(height: Int)
    fun setSwipeEnabled(enabled: Boolean)
    fun clearResults()
    fun showAnyBottomSheet()
    fun showSelectedAnyTimetableRouteAt(index: Int)
    fun hideSearchBar()
    fun hideResultsBottomSheet()
    fun hideTimeSlot()
    fun closeTimeSlot()
    fun selectTab(index: Int)
    /**
     * The BottomSheetState argument tells the view which sheet state the time slot belongs to.
     */
    fun showTimeSlot(screen: BottomSheetState)
    fun hideModalBottomSheet()
    /**
     * fromSystemBack defaults to false, so callers that pass nothing, such as
     * OptionsPresenter.onBack, report a back action that did not come from the system back button.
     */
    fun notifyBackActionPerformed(fromSystemBack: Boolean = false)
    fun navigateBack()
    /**
     * Takes one of the four ScreenLifecycleState values; observeLifecycle emits values of the same
     * type.
     */
    fun setLifecycleState(lifecycleState: ScreenLifecycleState)
    fun hideRouteList()
    fun dismissInfoDialog()
    fun showDialogListener()
    fun showSideMenuScreen()
    fun hideSideMenuScreen()
    fun showRiderProgramScreen()
    fun showScreenTimePicker()
    fun showRiderOptionsScreen()
    fun showTermsAreChangedScreen()
    fun showQuariRixScreen()
    fun showAccountSuspensionScreen()
    fun showAnyEventsScreenTitle(routeTitle: String)
    fun showRideInfoScreen()
    fun showAutomaticSearchScreen()
    fun showRidingExperienceScreen()
    /**
     * Receives the trip as separate values: the date, whether that time is an arrival or a
     * departure, both endpoints and the list of tariffs.
     */
    fun showTicketInfoScreen(
        date: Date,
        arriveOrDepart: ArriveOrDepart,
        origin: Location,
        destination: Location,
        tariffs: List<Tariff>
    )
    fun onTicketInfoClosed()
    fun closeAutomaticSearchActivity()
    fun updateTransportMode(mode: TransportMode)
    fun animationEvents()
    fun setLoading(isLoading: Boolean)
    fun hideLocationButton()
    fun showLocationButton()
    fun disableTouch()
    fun enableTouch()
    fun sideMenuClicks(): Observable<Unit>
    fun mapClicks(): Observable<Unit>

    /**
     * Each stream is an RxJava Observable, so nothing is delivered until a presenter subscribes.
     * These emit layout numbers and state such as offsets, heights, selected indexes and lifecycle
     * changes.
     */
    fun observeOffsets(): Observable<Int>
    fun observeHeight(): Observable<Int>
    fun observeIndexChanges(): Observable<Int>
    fun observeLifecycle(): Observable<ScreenLifecycleState>
    fun observeRouteSelection(): Observable<Route>
    fun observeTouchEvents(): Observable<MotionEvent>
    fun observeSearchClicks(): Observable<Unit>
    fun observeAutomaticSearch(): Observable<AutomaticSearchData>
    fun onBackClicks(): Observable<Unit>
    fun observeSwapClicks(): Observable<Unit>
    fun observeTitle(): Observable<String>
    fun observeSubtitle(): Observable<String>
    fun observeRefresh(): Observable<Unit>
    fun observeTransportMode(): Observable<TransportMode>
    fun observeRetry(): Observable<Unit>
    fun observeDismiss(): Observable<Unit>
    fun observeRideDetailsClicks(): Observable<Unit>
    fun observeMyLocationClicks(): Observable<Unit>
    fun observeHomeClicks(): Observable<Unit>
    fun observeNavigation(): Observable<Unit>
    fun observeLocateClicks(): Observable<Unit>
    fun observeBottomSheetClicks(): Observable<Unit>
    fun observeComparisonClicks(): Observable<Unit>
    fun observeCloseClicks(): Observable<Unit>

    fun observeBarHeight(): Observable<Int>

    fun showNoConnectionMessage()

    fun showRoute(route: Route)

    fun showRouteDetails(route: NormalRouteModel)

    fun observeModeSelection(): Observable<TransportMode>
    fun showBikeInMessage(timeOfBike: String)
    fun selectTransportMode(mode: TransportMode)

    /**
     * Passes a MotionEvent on to the view; observeTouchEvents is the stream that emits
     * MotionEvents.
     */
    fun dispatchTouch(motionEvent: MotionEvent)

    fun observeMapClicks(): Observable<Unit>
    fun observeSideMenuClicks(): Observable<Unit>
}
