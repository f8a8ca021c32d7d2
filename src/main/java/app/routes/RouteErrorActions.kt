package app.routes

import app.booking.RideViewModel
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.routes.model.RouteType
import io.dortatia.connect.mainScreen.features.timePicker.model.SearchTime
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import schedule.ArriveOrDepart
import javax.inject.Inject

/**
 * What a route error's button does, by the error's type, in the results carousel and in the
 * category sheet alike: search departing now, pick another time, change the ride options, show the
 * route offered instead ([showRoute], by its id), or go back to adjust the search.
 */
class RouteErrorActions @Inject constructor(
    private val rideViewModel: RideViewModel,
    private val mainScreenView: MainScreenView,
    private val searchTime: SearchTime
) {
    fun onRouteError(type: RouteType, routeId: String?, showRoute: (String?) -> Unit): Disposable? {
        when (type) {
            RouteType.RIDESHARE_UNAVAILABLE_ERROR, RouteType.SEARCHING_BY_NOT_DEPART_NOW_ERROR -> return departNow()
            RouteType.RIDESHARE_UNAVAILABLE_PREBOOKING_ERROR, RouteType.SEARCH_TIME_NOT_SUPPORTED_ERROR -> mainScreenView.showScreenTimePicker()
            RouteType.BOOKABLE_ACCESSIBILITY_OPTION_NOT_SUPPORTED_ERROR -> mainScreenView.showRiderOptionsScreen()
            RouteType.PT_CANNIBALISATION_RISK_ERROR -> showRoute(routeId)
            else -> mainScreenView.navigateBack()
        }
        return null
    }

    /** Searches departing now and drops the time chosen in the picker, as the picker's own "depart now" does. */
    private fun departNow(): Disposable {
        searchTime.time = null
        searchTime.at = null
        searchTime.by = ArriveOrDepart.DEPARTURE
        return rideViewModel.searchRoutes(null, searchTime.byValue)
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }
}
