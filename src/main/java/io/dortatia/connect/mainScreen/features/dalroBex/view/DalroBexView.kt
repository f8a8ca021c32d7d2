/*
 * The contract a multi-result presenter drives: listed route categories, a general error state or
 * a per-route error card, the passenger checkout, and the list and bottom sheet states.
 */
package io.dortatia.connect.mainScreen.features.dalroBex.view

import base.BaseView
import io.dortatia.connect.mainScreen.features.routes.model.ErrorRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel

/** The multi-result sheet: routes listed by category, an error state, a route error card and the checkout. */
interface DalroBexView : BaseView {
    fun showRideCategories(routeModelList: List<RouteModel>)
    fun showError()
    /**
     * errorSVGId defaults to a transparent colour resource.
     */
    fun showError(title: String, description: String, errorSVGId: Int = android.R.color.transparent)
    fun showRouteErrorCard(errorObject: ErrorRouteModel)
    fun hideRouteError()
    /**
     * The passenger count arrives as ready display text plus its spoken form; checkoutVisibility
     * decides whether the checkout shows.
     */
    fun showPassengerCheckout(
        checkoutVisibility: Boolean,
        numberOfPassengers: String,
        numberOfPassengersContentDescription: String,
        checkoutComponentModel: NormalRouteModel.CheckoutComponentModel
    )
    fun collapseBottomSheet()
    /**
     * Paired with enableBottomSheet.
     */
    fun disableBottomSheet()
    fun enableBottomSheet()
    fun showList()
    fun hideList()
    fun hideError()
}
