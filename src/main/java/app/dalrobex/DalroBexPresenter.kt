/*
 * Drives the multi-result sheet. On start it maps the ride view model's route results and shows
 * them, or an empty state if the list is empty or mapping fails. It auto-selects the first normal
 * route, which draws it on the map and fills the passenger checkout. Error-card and error
 * callbacks go to RouteErrorActions, whose callback can select another route by id. Scroll
 * position is stored and mirrored into the map padding.
 */
package app.dalrobex

import android.view.MotionEvent
import app.booking.RideViewModel
import app.dialog.DialogManager
import app.routes.RouteErrorActions
import base.BasePresenter
import base.BasePresenterImpl
import features.mainscreen.contract.MainScreenSection
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.mainScreen.features.dalroBex.view.DalroBexView
import io.dortatia.connect.mainScreen.features.routes.model.ErrorRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import route.display.BottomSheetState
import schedule.ArriveOrDepart
import java.util.Date

/**
 * The sheet view's calls into the presenter: touches, selection, error actions and sheet movement.
 */
interface DalroBexPresenterContract : BasePresenter {
    fun onTouch(motionEvent: MotionEvent)
    fun onRouteSelected(route: NormalRouteModel)
    fun onPassengerClick(maxPassengers: Int)
    fun onRouteErrorClick(type: RouteType)
    fun onRideshareUnavailable()
    fun onRideshareUnavailablePrebooking()
    fun onSearchByNotDepartNow()
    fun onSearchTimeNotSupported()
    fun onAccessibilityNotSupported()
    fun onCannibalisedRoute(routeId: String?)
    fun onScrollPosition(position: Int)
    fun onSnappingState(state: BottomSheetState, position: Int)
}

/**
 * The multi-result sheet: lists the search's routes by category, shows the first route error as a
 * card with its action, keeps the checkout on the selected route and opens the ticket picker.
 */
class DalroBexPresenter @javax.inject.Inject constructor(
    private val view: DalroBexView,
    private val rideViewModel: RideViewModel,
    private val routeMapper: @JvmSuppressWildcards BaseRouteResultsMapper<List<RouteModel>>,
    private val mainScreenView: MainScreenView,
    private val routeErrorActions: RouteErrorActions,
    dialogManager: DialogManager
) : BasePresenterImpl(view, mainScreenView, dialogManager), DalroBexPresenterContract {

    /**
     * The last list shown. Selection and region lookups use positions in this list.
     */
    private var routes: List<RouteModel> = emptyList()
    /** The sheet's pull as it last scrolled, which it keeps while another section shows. */
    private var scrollPosition = 0

    /**
     * Both subscriptions are added through addDisposable, so they end with the presenter's other
     * subscriptions.
     */
    override fun start() {
        super.start()
        addDisposable(
            rideViewModel.mapRouteResultsList(routeMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showRoutes(it) }, { showRoutes(emptyList()) })
        )
        // the sheet's section opens with the map and the comparison bar where the sheet is; elsewhere the bar rests
        addDisposable(mainScreenView.observeScreen().subscribe {
            // When the multi-result section returns, the saved position is applied again so the
            // map padding matches the sheet.
            if (it == MainScreenSection.MULTI_RESULT) onScrollPosition(scrollPosition) else mainScreenView.scrollToTop()
        })
    }

    /**
     * An empty list hides the list, the error card and the sheet's dragging, and shows the error
     * view.
     */
    private fun showRoutes(routes: List<RouteModel>) {
        this.routes = routes
        if (routes.isEmpty()) {
            view.hideList()
            view.hideRouteError()
            view.disableBottomSheet()
            view.showError()
            return
        }
        view.hideError()
        view.showList()
        view.enableBottomSheet()
        view.showRideCategories(routes)
        // Only the first error route gets a card, even if the results contain several.
        routes.filterIsInstance<ErrorRouteModel>().firstOrNull()?.let { view.showRouteErrorCard(it) } ?: view.hideRouteError()
        // The first normal route is selected at once, so the map and checkout are filled without a
        // tap.
        routes.filterIsInstance<NormalRouteModel>().firstOrNull()?.let { select(it) }
    }

    private fun select(route: NormalRouteModel) {
        // The view model is addressed by the route's position in this presenter's list.
        rideViewModel.selectRoute(routes.indexOf(route))
        rideViewModel.getRouteAt(routes.indexOf(route))?.let { mainScreenView.showRoute(it) }
        view.showPassengerCheckout(
            route.checkoutComponent.canBook, route.passengerCountLabel, route.passengerCountDescription, route.checkoutComponent
        )
    }

    override fun onTouch(motionEvent: MotionEvent) = mainScreenView.dispatchTouch(motionEvent)

    override fun onRouteSelected(route: NormalRouteModel) {
        select(route)
        mainScreenView.showRouteDetails(route)
    }

    /** Loads the selected route's region (its tariffs) and opens the ticket picker on it. */
    override fun onPassengerClick(maxPassengers: Int) {
        // Does nothing if no route is selected, or if it has no first or last stop location.
        val route = rideViewModel.currentRoute ?: return
        val from = route.segments.firstOrNull()?.stops?.firstOrNull()?.location ?: return
        val to = route.segments.lastOrNull()?.stops?.lastOrNull()?.location ?: return
        // The ticket screen departs now, from the route's first stop to its last, using the
        // tariffs of the region.
        addDisposable(
            rideViewModel.getRegion(routes.indexOfFirst { it.id == route.id })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ region ->
                    mainScreenView.showTicketInfoScreen(Date(), ArriveOrDepart.DEPARTURE, from, to, region.tariffs)
                }, { view.showError() })
        )
    }

    /** "Adjust search": back to the planner. */
    override fun onRouteErrorClick(type: RouteType) = onRouteError(type)

    override fun onRideshareUnavailable() = onRouteError(RouteType.RIDESHARE_UNAVAILABLE_ERROR)

    override fun onRideshareUnavailablePrebooking() = onRouteError(RouteType.RIDESHARE_UNAVAILABLE_PREBOOKING_ERROR)

    override fun onSearchByNotDepartNow() = onRouteError(RouteType.SEARCHING_BY_NOT_DEPART_NOW_ERROR)

    override fun onSearchTimeNotSupported() = onRouteError(RouteType.SEARCH_TIME_NOT_SUPPORTED_ERROR)

    override fun onAccessibilityNotSupported() = onRouteError(RouteType.BOOKABLE_ACCESSIBILITY_OPTION_NOT_SUPPORTED_ERROR)

    /** Shows the public transport route the backend offers instead of the rideshare one. */
    override fun onCannibalisedRoute(routeId: String?) = onRouteError(RouteType.PT_CANNIBALISATION_RISK_ERROR, routeId)

    /**
     * The callback selects the route whose id matches, but only when it is a normal route. The
     * returned disposable may be null, and is kept only when present.
     */
    private fun onRouteError(type: RouteType, routeId: String? = null) {
        routeErrorActions.onRouteError(type, routeId) { id ->
            (routes.firstOrNull { it.id == id } as? NormalRouteModel)?.let { onRouteSelected(it) }
        }?.let { addDisposable(it) }
    }

    /**
     * Stored so the sheet's position can be restored when the multi-result section shows again.
     */
    override fun onScrollPosition(position: Int) {
        scrollPosition = position
        mainScreenView.setMapPadding(position)
    }

    /**
     * The location button is hidden only while the sheet is fully expanded.
     */
    override fun onSnappingState(state: BottomSheetState, position: Int) {
        if (state == BottomSheetState.EXPANDED) mainScreenView.hideLocationButton() else mainScreenView.showLocationButton()
    }
}
