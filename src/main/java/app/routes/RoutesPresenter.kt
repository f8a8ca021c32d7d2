/*
 * Once the view is ready, the presenter subscribes to the view model's mapped results, the main
 * screen's index changes and its automatic searches. Each result list replaces the cards and
 * selects the first. Paging through cards keeps `selected`, the view model's selected route, the
 * map and the book button in step. Error cards hand their action to RouteErrorActions. Booking
 * goes through a disclaimer dialog whose positive answer books the route at the card's index.
 */
package app.routes

import android.content.Intent
import android.content.res.Resources
import android.view.MotionEvent
import app.booking.RideViewModel
import app.dialog.DialogEvent
import app.dialog.DialogManager
import base.BasePresenter
import base.BasePresenterImpl
import cgc.saudi.R
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.data.routes.isIntermodal
import io.dortatia.connect.mainScreen.features.routes.model.DeepLinkModel
import io.dortatia.connect.mainScreen.features.routes.model.ErrorRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteType
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.dortatia.connect.mainScreen.features.timePicker.model.SearchTime
import io.dortatia.connect.mainScreen.features.routes.view.RouteResultsView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.recyclerview.widget.RecyclerView
import route.display.BottomSheetState
import javax.inject.Inject

interface RoutesContract : BasePresenter {
    fun onViewReady()
    fun onItemChanged(position: Int)
    fun onPageSelected(position: Int)
    fun onScrollStateChanged(state: Int)
    fun onItemClicked(route: RouteModel)
    fun onRouteTypeClicked(route: ErrorRouteModel)
    fun onLoginClicked()
    fun onSignUpClicked()
    fun onAddPaymentClicked()
    fun onRetryClicked()
    fun onInfoClicked()
    fun onLinkClicked(link: DeepLinkModel)
    fun onBookClicked(route: NormalRouteModel)
    fun onOpenIntent(intent: Intent)
    fun onDeepLinkButtonClicked()
    fun onPageChanged(position: Int)
    fun onTouchEvent(motionEvent: MotionEvent)
    fun onRouteStateChanged(state: BottomSheetState, position: Int)
    fun onCountChanged(count: Int)
}

/**
 * The route results carousel: shows the search's result cards, keeps the selected card in the
 * planner, offers the operator's app for the selected route, and books the selected route after the
 * request disclaimer (the intermodal one for an intermodal route) is accepted.
 */
class RoutesPresenter @Inject constructor(
    private val view: RouteResultsView,
    private val rideViewModel: RideViewModel,
    private val routeMapper: @JvmSuppressWildcards BaseRouteResultsMapper<List<RouteModel>>,
    private val disclaimerMapper: RouteDisclaimerMapper,
    private val intermodalDisclaimerMapper: IntermodalDisclaimerMapper,
    private val mainScreenView: MainScreenView,
    private val dialogManager: DialogManager,
    private val routeErrorActions: RouteErrorActions,
    private val searchTime: SearchTime,
    private val resources: Resources
) : BasePresenterImpl(view, mainScreenView, dialogManager), RoutesContract {

    /**
     * The cards on screen; empty until the first results arrive, and never empty after showRoutes.
     */
    private var routes: List<RouteModel> = emptyList()
    /**
     * Index of the card playing and selected in the view model; changed only by onPageSelected for
     * an index inside routes.
     */
    private var selected = 0

    override fun onViewReady() {
        // start() runs first, so the base presenter is started before any of the subscriptions
        // below are added.
        start()
        // Mapping runs on the io thread and the cards reach the view on the main thread; a failed
        // mapping is shown like an empty result, as the retry card.
        addDisposable(
            rideViewModel.mapRouteResultsList(routeMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showRoutes(it) }, { showRoutes(emptyList()) })
        )
        addDisposable(mainScreenView.observeIndexChanges().subscribe { view.smoothScrollToItem(it) })
        // a search the planner starts: the results section shows its routes, or the search's error
        addDisposable(
            mainScreenView.observeAutomaticSearch()
                .doOnNext { mainScreenView.showAnyBottomSheet() }
                .switchMap { rideViewModel.searchRoutes(it.at, it.by).onErrorResumeNext(Observable.empty()) }
                .subscribe()
        )
    }

    private fun showRoutes(routes: List<RouteModel>) {
        // a search that failed (or found nothing) shows one card to try again from
        this.routes = routes.ifEmpty { listOf(failedSearchCard()) }
        view.hideErrorState()
        view.showResults()
        view.showRoutes(this.routes)
        // Jumping to 0 and selecting 0 makes the map, the view model and the book button follow
        // the first new card, not the one selected before.
        view.jumpToItem(0)
        onPageSelected(0)
    }

    override fun onItemChanged(position: Int) = view.refreshItemAt(position)

    override fun onPageSelected(position: Int) {
        // An index past the last card is ignored; with three cards, position 3 does nothing.
        val route = routes.getOrNull(position) ?: return
        // The old card is paused before the index moves, then the new card is started, so only one
        // card plays.
        view.pauseItemAt(selected)
        selected = position
        rideViewModel.selectRoute(position)
        // When the view model has no route at this index, the map is left unchanged.
        rideViewModel.getRouteAt(position)?.let { mainScreenView.showRoute(it) }
        view.startItemAt(position)
        val deepLink = (route as? NormalRouteModel)?.deepLinks?.firstOrNull()
        // The button shows the title of the card's first deep link; error cards and cards without
        // links hide it.
        if (deepLink != null) view.showBookButton(deepLink.title) else view.hideBookButton()
    }

    /**
     * Its type is GENERIC_ERROR, so its button falls to RouteErrorActions' default branch and
     * navigates back.
     */
    private fun failedSearchCard(): ErrorRouteModel {
        val title = resources.getString(R.string.routes_error_title)
        return ErrorRouteModel("", RouteType.GENERIC_ERROR, TransportMode(null, null), false, 0, title, title,
            resources.getString(R.string.routes_error_description), false, null, null, null, false, "", null, null)
    }

    override fun onPageChanged(position: Int) = onPageSelected(position)

    override fun onScrollStateChanged(state: Int) {
        // Cards play only while the carousel rests; any drag or fling pauses them all.
        if (state == RecyclerView.SCROLL_STATE_IDLE) view.resumeAllItems() else view.pauseAllItems()
    }

    override fun onItemClicked(route: RouteModel) {
        if (route is NormalRouteModel) mainScreenView.showRouteDetails(route)
    }

    /** The error card's action, by its type (the route offered instead is scrolled to). */
    override fun onRouteTypeClicked(route: ErrorRouteModel) {
        // Only the depart-now actions return a Disposable; the others return null and nothing is
        // kept. An id not among the cards, or null, gives index -1 and nothing scrolls.
        routeErrorActions.onRouteError(route.type, route.cannibalisedRouteId) { id ->
            routes.indexOfFirst { it.id == id }.takeIf { it >= 0 }?.let {
                view.smoothScrollToItem(it)
                onPageSelected(it)
            }
        }?.let { addDisposable(it) }
    }

    override fun onLoginClicked() = dialogManager.openAccountScreen()

    override fun onSignUpClicked() = dialogManager.openAccountScreen()

    override fun onAddPaymentClicked() = mainScreenView.showSideMenuScreen()

    override fun onRetryClicked() {
        // Repeats the search with the main screen's SearchTime; errors are swallowed by the empty
        // handler.
        addDisposable(
            rideViewModel.searchRoutes(searchTime.at, searchTime.byValue)
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        )
    }

    override fun onInfoClicked() = dialogManager.showInfoDialog()

    override fun onLinkClicked(link: DeepLinkModel) = view.openActivity(link.intent)

    /** Shows the request disclaimer of the selected route; accepting it books the route. */
    override fun onBookClicked(route: NormalRouteModel) {
        // The card is found by equality among the cards, and its index is used as the view model's
        // route index.
        val position = routes.indexOf(route).takeIf { it >= 0 } ?: return
        val data = rideViewModel.getRouteAt(position) ?: return
        addDisposable(
            (if (data.isIntermodal()) dialogManager.showIntermodalDisclaimer(intermodalDisclaimerMapper.mapDataModelToViewModel(data))
            else dialogManager.showBottomDisclaimer(disclaimerMapper.mapDataModelToViewModel(data)))
                .filter { it == DialogEvent.POSITIVE }
                .flatMap { rideViewModel.bookRoute(position, true) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mainScreenView.showRidingExperienceScreen() }, { view.showRouteError() })
        )
    }

    override fun onOpenIntent(intent: Intent) = view.openActivity(intent)

    override fun onDeepLinkButtonClicked() {
        (routes.getOrNull(selected) as? NormalRouteModel)?.deepLinks?.firstOrNull()?.let { view.openActivity(it.intent) }
    }

    override fun onTouchEvent(motionEvent: MotionEvent) = mainScreenView.dispatchTouch(motionEvent)

    /** A tapped card opens its route's details (onItemClicked); the sheet follows the card's state. */
    override fun onRouteStateChanged(state: BottomSheetState, position: Int) {
        // Only the selected card's expansion expands the sheet; collapsing, or another card's
        // change, does nothing.
        if (position == selected && state == BottomSheetState.EXPANDED) mainScreenView.expandBottomSheet()
    }

    override fun onCountChanged(count: Int) {
        // No cards left shows the route error.
        if (count == 0) view.showRouteError()
    }
}
