/*
 * Shows route results in a bottom sheet as at most two ride categories, along with a comparison
 * bar, error screens, a per-route error card and a passenger checkout control. At construction the
 * layout injects its presenter, wires the bar's touch listener and sizes the bar and the sheet. It
 * then subscribes to the sheet's scroll and snapping streams, attaches the list adapter and only
 * then starts the presenter. User input goes out to the presenter: touches, route clicks, error
 * buttons, passenger taps and sheet updates. The DalroBexView overrides let the presenter update
 * the view. onDestroy disposes the shared CompositeDisposable and stops the presenter.
 */
package io.dortatia.connect.mainScreen.features.dalroBex.view

import android.content.Context
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import cgc.saudi.R
import io.dortatia.connect.data.routes.PUBLIC_TRANSPORT
import io.dortatia.connect.data.routes.RIDESHARE
import app.ui.binding.MultiTimeOptionBinding
import io.dortatia.connect.mainScreen.features.routes.view.ButtonIconDrawable
import io.dortatia.connect.mainScreen.features.routes.model.ErrorRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RideCategoryModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteType
import io.dortatia.connect.utils.disableClickAction
import io.dortatia.connect.utils.getAvailableScreenHeight
import io.dortatia.connect.utils.prependImageSpan
import io.dortatia.connect.utils.setAccessibilityAction
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import io.dortatia.connect.utils.visibilityOfBoolean
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlin.math.roundToInt
import app.dalrobex.DalroBexPresenterContract
import app.dalrobex.di.DaggerDalroBexComponent
import app.dalrobex.di.DalroBexModule
import org.jetbrains.anko.dip
import routes.adapters.RideCategoryAdapter

class DalroBexLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),
        DalroBexView {

    /**
     * Set by injectDependencies. Being lateinit, any read before injection throws
     * UninitializedPropertyAccessException, which is why initialize injects first.
     */
    @Inject lateinit var dalroBexPresenter: DalroBexPresenterContract
    /**
     * Inflated into this layout on first access, which happens in setUpRoutesList during
     * construction.
     */
    private val binding by lazy { MultiTimeOptionBinding.inflate(LayoutInflater.from(context), this) }
    private val routesAdapter = RideCategoryAdapter()
    /**
     * Holds the sheet's scroll and snapping subscriptions until onDestroy disposes them.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Asks the parent not to intercept the gesture and hands every MotionEvent to the presenter.
     * It returns true so the bar keeps receiving the rest of the gesture.
     */
    private val onComparisonBarTouch = View.OnTouchListener { view, motionEvent ->
        view.parent.requestDisallowInterceptTouchEvent(true)
        dalroBexPresenter.onTouch(motionEvent)
        true
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the fields
     * above. That way routesAdapter, compositeDisposable and the touch listener already exist when
     * initialize uses them.
     */
    init {
        initialize()
    }

    private fun initialize() {
        injectDependencies()
        setUpRoutesList()
        // Started last, once the presenter is injected and the bar, sheet subscriptions and list
        // adapter are set up.
        dalroBexPresenter.start()
    }

    /**
     * Builds the Dagger component with the view helper and a module holding this layout, then
     * injects the presenter field.
     */
    override fun View.injectDependencies() {
        DaggerDalroBexComponent
                .builder()
                .view(getViewHelper())
                .module(DalroBexModule(this@DalroBexLayout))
                .build()
                .inject(this@DalroBexLayout)
    }

    /**
     * Builds at most two categories, rideshare first and public transport second, and skips a type
     * with no matching routes. For example, two rideshare routes and no public transport routes
     * submit one rideshare category of two routes, and no matches submit an empty list.
     */
    override fun showRideCategories(routeModelList: List<RouteModel>) {
        val rideCategories = arrayListOf<RideCategoryModel>()

        filterByRideType(routeModelList, RIDESHARE)
            ?.let { RideCategoryModel(context.getString(R.string.rideshare), it) }
            ?.let { rideCategories.add(it) }

        filterByRideType(routeModelList, PUBLIC_TRANSPORT)
            ?.let { RideCategoryModel(context.getString(R.string.public_transport), it) }
            ?.let { rideCategories.add(it) }

        routesAdapter.submitList(rideCategories)
    }

    private fun setUpRoutesList() {
        binding.comparisonBar.setOnTouchListener(onComparisonBarTouch)
        adjustBarHeight()
        setUpBottomSheet()
        binding.routesList.adapter = routesAdapter
        // The cast holds for items that came through showRideCategories, since filterByRideType
        // keeps only NormalRouteModel entries.
        routesAdapter.onRouteClick = { dalroBexPresenter.onRouteSelected(it as NormalRouteModel) }
    }

    private fun configureBottomSheet() {
        // This is 60% of the height getAvailableScreenHeight gives for the multi-time option peek
        // dimension, rounded; for example, 1000 px gives 600.
        val multiTimesOptionPeekHeight =
                (context.getAvailableScreenHeight(R.dimen.multi_time_option_peek_height) * 0.6).roundToInt()

        // Each height handed to the sheet is reduced by that same amount. For example, if this
        // call returns 1500 px and the offset is 600, availableHeight is 900.
        val availableHeight = context.getAvailableScreenHeight(R.dimen.route_results_bottom_sheet_peek_height, R.dimen.planner_height, R.dimen.three_column) - multiTimesOptionPeekHeight
        val peekHeight = context.getAvailableScreenHeight(R.dimen.route_results_bottom_sheet_peek_height, R.dimen.three_column) - multiTimesOptionPeekHeight

        // Passes three heights to the sheet, the first always 0.
        binding.bottomSheet.setPeekHeights(0, availableHeight, peekHeight)

        // The trigger is offset the same way as the peek heights, so all sheet positions share one
        // baseline.
        val scrollTrigger = context.getAvailableScreenHeight(R.dimen.route_results_bottom_sheet_peek_height, R.dimen.planner_height, R.dimen.bubbles_layout_height) - multiTimesOptionPeekHeight
        binding.bottomSheet.setBubbleScrollTrigger(scrollTrigger)
    }

    private fun adjustBarHeight() {
        // For example, an available height of 1000 px and a 120 px bar dimension give the bar a
        // height of 880 px.
        val barHeight = resources.getDimensionPixelSize(R.dimen.comparison_bar_total_height)
        val availableHeight = context.getAvailableScreenHeight(R.dimen.multi_time_option_peek_height) - barHeight
        binding.comparisonBar.apply {
            // Reassigning layoutParams, rather than only changing the height field, makes the view
            // request a new layout so the height takes effect.
            layoutParams = layoutParams.apply { height = availableHeight }
        }
        // the results fill the screen below it, so the sheet can be pulled up over the map
        binding.resultsContainer.minimumHeight = context.getAvailableScreenHeight()
    }

    private fun setUpBottomSheet() {
        // Touch starts enabled; disableBottomSheet and enableBottomSheet toggle it later.
        binding.bottomSheet.setTouchEnabled(true)
        configureBottomSheet()
        // Both subscriptions are added to compositeDisposable, so they live until onDestroy.
        subscribeToSnapping()
        subscribeToScroll()
    }

    override fun showError() {
        // Relies on a default errorSVGId declared on DalroBexView, since an override cannot
        // declare its own defaults.
        showError(resources.getString(R.string.routes_error_title),
                resources.getString(R.string.routes_error_description))
        binding.errorContainer.visibility = VISIBLE
    }

    /**
     * Fills in the image, title and description and shows the container; it does not hide the list
     * or any other view.
     */
    override fun showError(title: String, description: String, errorSVGId: Int) {
        with(binding) {
            errorContainer.visibility = VISIBLE
            errorImageView.setImageResource(errorSVGId)
            errorTitleTextView.text = title
            errorDescriptionTextView.text = description
        }
    }

    override fun showRouteErrorCard(errorObject: ErrorRouteModel) {
        // The card is made visible before its contents are filled. hideRouteError only hides it
        // and leaves the last contents in place.
        binding.routeError.resultCardScrollView.visibility = VISIBLE
        showRouteError(errorObject)
    }

    override fun hideRouteError() {
        binding.routeError.resultCardScrollView.visibility = GONE
    }

    override fun showPassengerCheckout(
            checkoutVisibility: Boolean,
            numberOfPassengers: String,
            numberOfPassengersContentDescription: String,
            checkoutComponentModel: NormalRouteModel.CheckoutComponentModel
    ) {
        // Visibility comes from the Boolean via visibilityOfBoolean, while the passenger button is
        // bound in every case. It is given 0 as the maximum, which is what onPassengerClick then
        // receives.
        binding.checkoutComponent.root.visibility = checkoutVisibility.visibilityOfBoolean
        showCheckout(0, numberOfPassengers, numberOfPassengersContentDescription, checkoutComponentModel)
    }

    override fun collapseBottomSheet() {
        binding.bottomSheet.collapse()
    }

    /**
     * Touch on the sheet and the checkout control are switched off together; enableBottomSheet
     * reverses both.
     */
    override fun disableBottomSheet() {
        with(binding){
            bottomSheet.setTouchEnabled(false)
            checkoutComponent.root.visibility = GONE
        }
    }

    override fun enableBottomSheet() {
        with(binding){
            bottomSheet.setTouchEnabled(true)
            checkoutComponent.root.visibility = VISIBLE
        }
    }

    override fun showList() {
        binding.resultsContainer.visibility = VISIBLE
    }

    override fun hideList() {
        binding.resultsContainer.visibility = GONE
    }

    override fun hideError() {
        binding.errorContainer.visibility = GONE
    }

    override fun onDestroy() {
        // After disposal the presenter gets no more scroll or snapping updates, and RxJava
        // disposes anything added later right away; the presenter stops following the results.
        compositeDisposable.dispose()
        dalroBexPresenter.stop()
    }

    /**
     * Re-binds the card for each error. Texts are always set, and the buttons are filled only when
     * showButtons is true. Both click listeners are replaced on every call, whatever showButtons
     * says.
     */
    private fun showRouteError(errorItem: ErrorRouteModel) {
        with(binding.routeError) {
            routeErrorTitleTextView.text = errorItem.title
            routeErrorSubtitleTextView.text = errorItem.subtitle
            routeErrorDescriptionTextView.text = errorItem.description

            if (errorItem.showButtons) {
                routeErrorButton.visibility = VISIBLE
                // Upper-cased with the first configured locale, and a null text becomes empty.
                // With an icon id, the icon is prepended with a quarter-column gap, so "Change
                // time" shows as the icon followed by "CHANGE TIME".
                routeErrorButton.text = errorItem.mainButtonIconId?.let { svgId ->
                    errorItem.mainButtonText.orEmpty().uppercase(root.resources.configuration.locales[0]).prependImageSpan(
                            ImageSpan(ButtonIconDrawable(root.context, svgId)),
                            root.resources.getDimensionPixelSize(R.dimen.quarter_column)
                    )
                } ?: errorItem.mainButtonText.orEmpty().uppercase(root.resources.configuration.locales[0])
                // The description keeps the original casing and stays null when the text is null.
                routeErrorButton.contentDescription = errorItem.mainButtonText

                // Without an accessibility action for the main button, disableClickAction is
                // applied to it instead.
                errorItem.mainButtonAccessibilityClickAction?.let {
                    routeErrorButton.setAccessibilityAction(it)
                } ?: routeErrorButton.disableClickAction()

                // Visibility follows showSecondButton, but the text and accessibility data below
                // are set either way.
                routeErrorSecondButton.visibility = errorItem.showSecondButton.visibilityOfBoolean

                // The passenger icon is aligned to the text baseline with a 1 dp gap.
                routeErrorSecondButton.text = errorItem.secondButtonText.prependImageSpan(
                        ImageSpan(root.context, R.drawable.icon_passenger, ImageSpan.ALIGN_BASELINE),
                        root.context.dip(1)
                )
                routeErrorSecondButton.setAccessibilityActionFromResource(R.string.adjust_number_of_passengers)
                routeErrorSecondButton.contentDescription = errorItem.secondButtonContentDescription
            } else {
                routeErrorButton.visibility = GONE
                routeErrorSecondButton.visibility = GONE
            }

            // Always reports 0 to onPassengerClick.
            routeErrorSecondButton.setOnClickListener {
                dalroBexPresenter.onPassengerClick(0)
            }

            routeErrorButton.setOnClickListener {
                // Reads the type of the errorItem captured by this listener. The out-of-region,
                // too-short and too-long errors pass their type to onRouteErrorClick, the other
                // listed types call their own presenter method, and any other type does nothing.
                when (errorItem.type) {
                    RouteType.OUT_OF_REGION_ERROR -> dalroBexPresenter.onRouteErrorClick(RouteType.OUT_OF_REGION_ERROR)
                    RouteType.RIDE_TOO_SHORT_ERROR -> dalroBexPresenter.onRouteErrorClick(RouteType.RIDE_TOO_SHORT_ERROR)
                    RouteType.RIDE_TOO_LONG_ERROR -> dalroBexPresenter.onRouteErrorClick(RouteType.RIDE_TOO_LONG_ERROR)
                    RouteType.RIDESHARE_UNAVAILABLE_ERROR -> dalroBexPresenter.onRideshareUnavailable()
                    RouteType.RIDESHARE_UNAVAILABLE_PREBOOKING_ERROR ->
                        dalroBexPresenter.onRideshareUnavailablePrebooking()
                    RouteType.SEARCHING_BY_NOT_DEPART_NOW_ERROR -> dalroBexPresenter.onSearchByNotDepartNow()
                    RouteType.SEARCH_TIME_NOT_SUPPORTED_ERROR -> dalroBexPresenter.onSearchTimeNotSupported()
                    RouteType.BOOKABLE_ACCESSIBILITY_OPTION_NOT_SUPPORTED_ERROR ->
                        dalroBexPresenter.onAccessibilityNotSupported()
                    // This is the only case that passes data from the item besides its type: the
                    // cannibalised route id.
                    RouteType.PT_CANNIBALISATION_RISK_ERROR ->
                        dalroBexPresenter.onCannibalisedRoute(errorItem.cannibalisedRouteId)
                    else -> Unit
                }
            }
        }
    }

    // The bookable routes of the given ride type, or null if there is none
    private fun filterByRideType(routeModelList: List<RouteModel>, rideType: String): List<RouteModel>? {
        // The is-check also smart-casts each entry so transportMode can be read, and entries of
        // other RouteModel kinds never match.
        return routeModelList.filter { it is NormalRouteModel && it.transportMode.type == rideType }.takeIf { it.isNotEmpty() }
    }

    private fun showCheckout(maxNumberOfPassengers: Int,
                             numberOfPassengers: String,
                             numberOfPassengersContentDescription: String,
                             checkoutComponentModel: NormalRouteModel.CheckoutComponentModel) {

        with(binding.checkoutComponent) {
            // Each call replaces the passenger listener, so the presenter receives the latest
            // maxNumberOfPassengers.
            passengerButton.setOnClickListener { dalroBexPresenter.onPassengerClick(maxNumberOfPassengers) }
            passengerButton.text = numberOfPassengers
            passengerButton.setAccessibilityActionFromResource(R.string.adjust_number_of_passengers)
            passengerButton.contentDescription = numberOfPassengersContentDescription
        }
    }

    private fun subscribeToScroll() {
        // Each scroll value goes straight to the presenter until compositeDisposable is disposed.
        binding.bottomSheet.scrollObservable.subscribe {
            dalroBexPresenter.onScrollPosition(it)
        }.addTo(compositeDisposable)
    }

    private fun subscribeToSnapping() {
        binding.bottomSheet.snappingStateObservable.subscribe {
            // The second argument is always 0.
            dalroBexPresenter.onSnappingState(it, 0)
        }.addTo(compositeDisposable)
    }
}
