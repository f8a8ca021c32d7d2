/*
 * Turns a route search result into the list of cards the route screen shows, one card per route
 * and in the same order. mapDataModelToViewModel is the entry point. A route that carries errors
 * becomes an ErrorRouteModel whose type and button depend on the first error code. Any other route
 * becomes a NormalRouteModel assembled by the private builders further down. Those builders read
 * the route's segments, stops and properties, plus shared state from the injected collaborators:
 * the active payment method, login status, the selected passenger count and the clock. Comparison
 * bars are switched on for every card once the results mix more than one route type.
 */
package app.routes

import persistence.UserAccountPersisterHelper
import io.dortatia.connect.analytics.AnalyticsSender
import android.app.Application
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import app.booking.RideViewModel
import app.payments.PaymentRepository
import configuration.BackendConfigurationInteractor
import cgc.saudi.R
import config.AppConfiguration
import io.dortatia.connect.utils.IntentHelper
import io.dortatia.connect.data.links.Link
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.price.getFormattedPrice
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.data.routes.Fare
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.RouteResults
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.containsTicketedTariff
import io.dortatia.connect.data.routes.getFirstTransportationSegment
import io.dortatia.connect.data.routes.getPrice
import io.dortatia.connect.data.routes.getTicketRequiredButtonDisclaimerText
import io.dortatia.connect.data.routes.isIntermodal
import io.dortatia.connect.data.routes.isNEMTPaymentOnly
import io.dortatia.connect.data.routes.isPtTicketPaymentOnly
import io.dortatia.connect.data.routes.isRideshare
import io.dortatia.connect.data.routes.isSharedVehicle
import io.dortatia.connect.data.routes.isTransportationSegment
import io.dortatia.connect.data.routes.isWheelchairRoute
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.dortatia.connect.mainScreen.features.routes.model.BookableAccessibilityOptionModel
import io.dortatia.connect.mainScreen.features.routes.model.DeepLinkModel
import io.dortatia.connect.mainScreen.features.routes.model.ErrorRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.LineViewType
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.PhoneNumberModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteType
import io.dortatia.connect.mainScreen.features.routes.model.SegmentHorizontalModel
import io.dortatia.connect.mainScreen.features.routes.model.SegmentHorizontalModelType
import io.dortatia.connect.mainScreen.features.routes.model.SharedVehicleDropOffDetailsModel
import io.dortatia.connect.mainScreen.features.routes.model.SharedVehicleModel
import io.dortatia.connect.mainScreen.features.routes.model.SharedVehiclePickUpDetailsModel
import io.dortatia.connect.utils.TimeUtils
import io.dortatia.connect.utils.addMinutes
import io.dortatia.connect.utils.color
import io.dortatia.connect.utils.formatCount
import io.dortatia.connect.utils.formatRelativeDay
import io.dortatia.connect.utils.formatShortTime
import io.dortatia.connect.utils.formatWithBestPattern
import io.dortatia.connect.utils.isNow
import io.dortatia.connect.utils.isToday
import io.dortatia.connect.utils.style
import java.text.MessageFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import io.dortatia.connect.utils.Clock

/**
 * Stateless apart from its injected collaborators, so each call to mapDataModelToViewModel
 * recomputes every label from the current clock, login state and active payment method. Mapping
 * the same results twice can therefore give different texts.
 */
class RouteModelMapper(
    private val resources: Resources,
    private val analyticsSender: AnalyticsSender,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val cardTypeToIconMapper: CardTypeToIconMapper,
    private val segmentsVerticalModelMapper: SegmentVerticalModelMapper,
    private val mainScreenInteractor: RideViewModel,
    private val paymentsInteractor: PaymentRepository,
    private val backendConfigurationInteractor: BackendConfigurationInteractor,
    private val appConfiguration: AppConfiguration,
    private val intentHelper: IntentHelper,
    private val clock: Clock,
    private val application: Application
) : BaseRouteResultsMapper<List<RouteModel>> {
    /**
     * Threshold for formatMinutesRange, 5 minutes = 300000 ms. Rides at or below it are shown as
     * "<5" instead of a minute range.
     */
    private val maxShortDurationMillis = TimeUnit.MINUTES.toMillis(5)

    companion object {}

    override fun mapDataModelToViewModel(dataModel: RouteResults): List<RouteModel> {
        val result = mutableListOf<RouteModel>()
        // Computed once for the whole result and copied into every card, so either all cards show
        // comparison bars or none do.
        val isComparisonEnabled = hasMultipleRouteTypes(dataModel.routes)

        dataModel.routes.forEach { route ->
            val maxBarHeight = if (isComparisonEnabled) {
                resources.getDimensionPixelSize(R.dimen.comparison_bar_total_height)
            } else {
                0
            }
            // Intermodal routes get their name wrapped in the intermodal title template. Other
            // routes use the raw name, and a null name becomes an empty string.
            val name = if (route.isIntermodal()) {
                resources.getString(R.string.intermodal_title, route.name)
            } else {
                route.name.orEmpty()
            }
            val transportMode = TransportMode(route.type, route.subtype)

            if (route.errors.isNotEmpty()) {
                // Only the first error decides the card, and any further errors on the route are
                // ignored.
                val errorRoute = route.errors.first()

                val userFriendly = errorRoute.userFriendly
                // A missing regionId counts as unsupported, which sends DRT010 down the
                // RIDESHARE_UNAVAILABLE_ERROR branch.
                val isSupported = route.properties?.regionId?.let { regionId ->
                    backendConfigurationInteractor.isRegionSupported(regionId)
                } ?: false
                var showRequestedPassengers = false
                var requestedPassengerCountDescription = ""
                var requestedPassengerCount: String? = null
                // Passengers are shown only when the route has a non-empty regionId. The count
                // comes from mainScreenInteractor.selectedPassengerCount, not from the route's selected
                // tariffs.
                route.properties?.regionId?.takeIf { regionId ->
                    regionId.isNotEmpty()
                }?.let {
                    val passengerCount = mainScreenInteractor.selectedPassengerCount
                    requestedPassengerCountDescription = formatPassengerDescription(passengerCount)
                    requestedPassengerCount = formatPassengerCountLabel(passengerCount)
                    showRequestedPassengers = true
                }
                val routeId = errorRoute.extraData?.routeId
                val routesType: RouteType
                val actionButtonTitle: String
                val canRedirectToHome: Boolean
                var alternativeActionIcon: Int? = null
                var alternativeActionTitle: String? = null
                // Each branch must assign routesType, actionButtonTitle and canRedirectToHome,
                // because they are vals declared without a value. Some branches also reset
                // showRequestedPassengers to false after the regionId check set it. Codes not
                // listed fall to GENERIC_ERROR with an empty button title and no redirect.
                when (errorRoute.code) {
                    "CON004",
                    "CON005",
                    -> {
                        routesType = RouteType.SEARCHING_BY_NOT_DEPART_NOW_ERROR
                        actionButtonTitle = resources.getString(R.string.depart_now)
                        canRedirectToHome = true
                    }

                    "DRT010" -> {
                        if (isSupported) {
                            routesType = RouteType.RIDESHARE_UNAVAILABLE_PREBOOKING_ERROR
                            actionButtonTitle = resources.getString(R.string.adjust_time)
                        } else {
                            routesType = RouteType.RIDESHARE_UNAVAILABLE_ERROR
                            actionButtonTitle = resources.getString(R.string.refresh_search)
                        }
                        analyticsSender.trackRideshareUnavailable()
                        canRedirectToHome = true
                    }

                    "DRT011" -> {
                        routesType = RouteType.OUT_OF_REGION_ERROR
                        actionButtonTitle = resources.getString(R.string.adjust_search)
                        analyticsSender.trackOutOfRegionError()
                        canRedirectToHome = true
                    }

                    "DRT108" -> {
                        routesType = RouteType.BOOKABLE_ACCESSIBILITY_OPTION_NOT_SUPPORTED_ERROR
                        actionButtonTitle = resources.getString(R.string.adjust_options)
                        showRequestedPassengers = false
                        canRedirectToHome = true
                    }

                    "DRT014" -> {
                        routesType = RouteType.RIDE_TOO_SHORT_ERROR
                        actionButtonTitle = resources.getString(R.string.adjust_search)
                        analyticsSender.trackRideTooShortError()
                        canRedirectToHome = true
                    }

                    "DRT083" -> {
                        routesType = RouteType.RIDE_TOO_LONG_ERROR
                        actionButtonTitle = resources.getString(R.string.adjust_search)
                        analyticsSender.trackRideTooLongError()
                        canRedirectToHome = true
                    }

                    "DRT088",
                    "DRT126",
                    "DRT127",
                    -> {
                        routesType = RouteType.SEARCH_TIME_NOT_SUPPORTED_ERROR
                        actionButtonTitle = resources.getString(R.string.adjust_time)
                        // For these codes, whether the user can go back home follows the backend
                        // search-time setting instead of being fixed to true.
                        canRedirectToHome = backendConfigurationInteractor.isSearchTimeEnabled()
                        showRequestedPassengers = false
                    }

                    "CON011" -> {
                        // This is the only branch that sets the alternative action icon and title.
                        // Every other code leaves both null in the model.
                        routesType = RouteType.PT_CANNIBALISATION_RISK_ERROR
                        alternativeActionIcon = R.drawable.icon_alternative_pt_route
                        actionButtonTitle = resources.getString(R.string.view_public_transit)
                        alternativeActionTitle = resources.getString(R.string.see_alternative_pt_route)
                        analyticsSender.trackAlternativePtRouteShown()
                        showRequestedPassengers = false
                        canRedirectToHome = true
                    }

                    else -> {
                        routesType = RouteType.GENERIC_ERROR
                        actionButtonTitle = ""
                        canRedirectToHome = false
                    }
                }

                // The passenger row is shown only when a non-empty regionId was present, the error
                // branch did not turn it off, and the active payment method is not sitpass. A null
                // passenger count label becomes an empty string here.
                result += ErrorRouteModel(
                    route.id,
                    routesType,
                    transportMode,
                    isComparisonEnabled,
                    maxBarHeight,
                    name,
                    userFriendly.title,
                    userFriendly.description,
                    canRedirectToHome,
                    alternativeActionIcon,
                    actionButtonTitle,
                    alternativeActionTitle,
                    showRequestedPassengers && !paymentsInteractor.getActivePaymentMethod().isSitpass(),
                    requestedPassengerCount.orEmpty(),
                    requestedPassengerCountDescription,
                    routeId,
                )
            } else {
                // Precondition for the normal path: the route has at least one segment, its first
                // and last segments have stops, and their rounded times are non-null. Otherwise
                // first() or !! throws and the whole mapping fails.
                val departureStop = route.segments.first().stops.first()
                val arrivalStop = route.segments.last().stops.last()

                // The total duration uses scheduled times, while durationText below uses estimated
                // times, so the two can differ when the stops are delayed.
                val totalDuration = TimeUtils
                    .toMinutes(arrivalStop.scheduledTimeRounded!!.time - departureStop.scheduledTimeRounded!!.time)

                val durationText = formatRideDuration(
                    route,
                    departureStop.estimatedTimeRounded!!.time,
                    arrivalStop.estimatedTimeRounded!!.time
                )
                // Only the first fare supplies the fare name and description shown on the card.
                val fare: Fare? = route.fares.firstOrNull()
                val price = getPriceText(route)
                // Wheelchair routes ask the vertical mapper to add a walking segment.
                val shouldAddWalkingSegment = route.isWheelchairRoute()
                val segments = segmentsVerticalModelMapper.mapToVerticalModels(
                    route.segments,
                    shouldAddWalkingSegment
                )
                val hasBookableAccessibilityOptions =
                    route.properties?.bookableAccessibilityOptions?.isNotEmpty() ?: false
                // The passenger count comes from the route's selected tariffs. This differs from
                // the error path, which reads the count selected on the main screen.
                val numberOfPassengers = countPassengers(route)

                result += NormalRouteModel(
                    routeId = route.id,
                    transportMode = transportMode,
                    showComparison = isComparisonEnabled,
                    maxBarHeight = maxBarHeight,
                    name = name,
                    departureLabel = buildDepartureLabel(route),
                    dropOffLabel = buildDropOffLabel(route),
                    hasBookableAccessibilityOptions = hasBookableAccessibilityOptions,
                    duration = totalDuration,
                    durationText = durationText,
                    disruptionText = buildDisruptionText(route),
                    isBookable = !route.isIntermodal(),
                    price = price,
                    fareName = fare?.name,
                    discount = route.discount_order?.voucher_description,
                    fareDescription = fare?.description,
                    showPrice = price.isNotEmpty(),
                    showSelectedTariffs = !paymentsInteractor.getActivePaymentMethod().isSitpass(),
                    passengerCountLabel = formatPassengerCountLabel(numberOfPassengers),
                    passengerCountDescription = formatPassengerDescription(numberOfPassengers),
                    segmentsHorizontal = buildHorizontalSegments(route),
                    segmentsVertical = segments,
                    showRideshareIcon = route.isRideshare(),
                    checkoutComponent = buildCheckoutComponent(route),
                    isRideshare = route.isRideshare(),
                    sharedVehicle = buildSharedVehicleModel(route),
                    sharedVehiclePickUpDetails = buildSharedVehiclePickUpDetails(route),
                    sharedVehicleDropOffDetails = buildParkingDropOffDetails(route),
                    operatorName = getOperatorName(route),
                    hasDeepLinks = route.links.isNotEmpty(),
                    deepLinks = buildDeepLinks(route.links),
                    operatorPhoneNumbers = buildOperatorPhoneNumbers(route)
                )
            }
        }

        return result
    }

    /**
     * Only the exact type "walking" draws a dashed line; every other type, including unknown ones,
     * is solid.
     */
    private fun getLineViewType(type: String): LineViewType =
        if (type == "walking") LineViewType.DASHED else LineViewType.NOT_DASHED

    /**
     * Public transport segments get the rounded background and every other type gets the squared
     * one.
     */
    private fun getSegmentBackgroundResId(type: String): Int =
        if (type == "public_transport") {
            R.drawable.background_rounded_black
        } else {
            R.drawable.background_squared_black
        }

    /**
     * Ticket-only and NEMT-only routes show the name of their first tariff ticket in place of an
     * amount, or an empty string when there is none. All other routes show the formatted price.
     */
    private fun getPriceText(route: Route) = if (route.isPtTicketPaymentOnly() || route.isNEMTPaymentOnly()) {
        route.getFirstTariffTicket()?.name.orEmpty()
    } else {
        route.getPrice().getFormattedPrice()
    }

    private fun isNotWalking(type: String) = type != "walking"

    /**
     * Picks the chip shape from the chip's position. With size 3, indices 0, 1 and 2 give FIRST,
     * MIDDLE and LAST. A single chip is always SINGLE, because that check comes before the index
     * checks.
     */
    private fun horizontalSegmentType(
        size: Int,
        index: Int
    ): SegmentHorizontalModelType = when {
        size == 1 -> SegmentHorizontalModelType.HORIZONTAL_SINGLE
        index == 0 -> SegmentHorizontalModelType.HORIZONTAL_FIRST
        index == size - 1 -> SegmentHorizontalModelType.HORIZONTAL_LAST
        else -> SegmentHorizontalModelType.HORIZONTAL_MIDDLE
    }

    private fun buildHorizontalSegments(route: Route): List<SegmentHorizontalModel> {
        val result = mutableListOf<SegmentHorizontalModel>()
        // Only segments that pass isDisplayableInOverview become chips. Size and index are taken
        // from this filtered list, so the first and last chip shapes follow the visible segments,
        // not the raw ones.
        val transportationSegments = route.segments.filter { it.isDisplayableInOverview() }
        transportationSegments.forEach { segment ->
            val segmentType = segment.type
            val segmentHorizontalModelType = horizontalSegmentType(
                size = transportationSegments.size,
                index = transportationSegments.indexOf(segment)
            )
            // Chip duration is whole minutes between the scheduled times of the segment's first
            // and last stop. Like the card duration, it requires both rounded times to be
            // non-null.
            val duration = TimeUtils.minutesBetween(
                segment.stops.first().scheduledTimeRounded!!.time,
                segment.stops.last().scheduledTimeRounded!!.time
            )

            val segmentHorizontalModel = SegmentHorizontalModel(
                type = segmentHorizontalModelType,
                name = segment.shortName.orEmpty(),
                color = segment.parsedColor(),
                duration = duration,
                hasTime = isNotWalking(segmentType),
                lineViewType = getLineViewType(segmentType),
                backgroundResId = getSegmentBackgroundResId(segmentType)
            )
            result += segmentHorizontalModel
        }
        return result
    }

    /**
     * Uses the first operator of the first transportation segment. It returns an empty string when
     * there is no such segment, no operators, or no name.
     */
    private fun getOperatorName(route: Route): String {
        val firstTransportationSegment = route.getFirstTransportationSegment()

        return firstTransportationSegment?.operators?.firstOrNull()?.name.orEmpty()
    }

    private fun buildCheckoutComponent(route: Route): NormalRouteModel.CheckoutComponentModel {
        val activePaymentMethod: PaymentMethod? = paymentsInteractor.getActivePaymentMethod()
        // The payment icon counts as present for ticket-only and NEMT-only routes even when no
        // payment method is active.
        val hasPaymentIcon = activePaymentMethod.hasIcon() ||
            route.isPtTicketPaymentOnly() ||
            route.isNEMTPaymentOnly()

        val paymentIconResId: Int
        val paymentLabel: String
        // The ticket-only check is tested before the NEMT-only check, so a route matching both
        // gets the ticket icon. Only routes matching neither fall back to the active payment
        // method's icon and label.
        if (route.isPtTicketPaymentOnly()) {
            paymentIconResId = R.drawable.icon_ticket_payment
            paymentLabel = route.getFirstTariffTicket()?.name.orEmpty()
        } else if (route.isNEMTPaymentOnly()) {
            paymentIconResId = R.drawable.icon_certificate_payment
            paymentLabel = route.getFirstTariffTicket()?.name.orEmpty()
        } else {
            paymentIconResId = getPaymentIconResId(activePaymentMethod)
            paymentLabel = getPaymentLabel(activePaymentMethod)
        }
        val canBook = route.canBook()
        // Option names are joined with the default ", " separator. With no options, the template
        // still receives an empty string, so this text is never null.
        val selectedAccessibilityOptions = resources.getString(
            R.string.selected_options,
            route.properties?.bookableAccessibilityOptions?.joinToString { it.userFriendly?.name.orEmpty() }.orEmpty()
        )

        // Missing properties or a null options list give an empty list, not null. Options with no
        // user-friendly name get an empty title.
        val bookableAccessibilityOptionModels = route.properties
            ?.takeIf { properties ->
                properties.bookableAccessibilityOptions != null
            }
            ?.let { properties ->
                properties.bookableAccessibilityOptions?.map { option ->
                    BookableAccessibilityOptionModel(
                        iconResId = option.getIconResourceId(),
                        title = option.userFriendly?.name.orEmpty()
                    )
                }
            } ?: emptyList()

        return NormalRouteModel.CheckoutComponentModel(
            bookingLabel = buildBookingLabel(route),
            canBook = canBook,
            hasPaymentMethod = hasPaymentIcon,
            paymentIcon = paymentIconResId,
            paymentTitle = paymentLabel,
            selectedAccessibilityOptions = selectedAccessibilityOptions,
            accessibilityOptions = bookableAccessibilityOptionModels
        )
    }

    private fun buildBookingLabel(route: Route): SpannableStringBuilder {
        // Logged-out users always get the plain log-in prompt, with no disclaimer and no price.
        return if (userAccountPersisterHelper.isUserLoggedIn()) {
            val title = if (route.isIntermodal()) {
                resources.getString(R.string.select_intermodal_journey)
            } else {
                // Routes processed more than 30 seconds ago are offered as a request
                val isWithin30Seconds = route.properties?.processingTime
                    ?.time
                    ?.let { processingTime ->
                        TimeUtils.secondsBetween(
                            clock.currentTimeMillis(),
                            processingTime
                        )
                    }
                    ?.let { it <= 30 }
                    ?: true
                // A null price makes amount null, which is not equal to 0, so a route with no
                // price counts as paid here. In that case the price helper formats the null price
                // into the book-and-pay text.
                val isPaid = route.getPrice()?.amount != 0
                // The branch order matters: a stale route is offered as a request even if it is
                // paid. A zero-priced route shows "book now" only when it contains a ticketed
                // tariff, and "book for free" otherwise.
                if (!isWithin30Seconds) {
                    resources.getString(R.string.request_this_ride)
                } else if (isPaid) {
                    resources.getString(
                        R.string.book_and_pay,
                        route.getPrice().getFormattedPrice()
                    )
                } else if (route.containsTicketedTariff()) {
                    resources.getString(R.string.book_now)
                } else {
                    resources.getString(R.string.book_for_free)
                }
            }
            // Intermodal routes get no disclaimer. For others, the disclaimer is appended to the
            // title and passed to color together with the semi-transparent white value.
            val disclaimerText = if (route.isIntermodal()) "" else route.getTicketRequiredButtonDisclaimerText(resources)
            title.plus(disclaimerText).color(
                ContextCompat.getColor(application, R.color.semi_transparent_white),
                disclaimerText
            )
        } else {
            SpannableStringBuilder(resources.getString(R.string.log_in_to_book))
        }
    }

    /**
     * Booking needs a non-zero or null price or a ticketed tariff, a logged-in user, and a route
     * that is not intermodal. A free route without ticketed tariffs can never be booked.
     */
    private fun Route.canBook() =
        (getPrice()?.amount != 0 || containsTicketedTariff()) &&
            userAccountPersisterHelper.isUserLoggedIn() &&
            !isIntermodal()

    /**
     * Only operators of the first transportation segment are listed, in their original order.
     * Operators without a phone are skipped, and each remaining one gets a view intent on a tel:
     * URI.
     */
    private fun buildOperatorPhoneNumbers(route: Route): List<PhoneNumberModel> {
        val phoneNumberModels = mutableListOf<PhoneNumberModel>()
        route.getFirstTransportationSegment()?.operators?.forEach { operator ->
            operator.phone?.let { phone ->
                phoneNumberModels.add(
                    PhoneNumberModel(
                        phoneNumber = operator.name,
                        intent = intentHelper.createIntent(Intent.ACTION_VIEW, "tel:$phone")
                    )
                )
            }
        }
        return phoneNumberModels
    }

    /**
     * The count selects the plural form and is also the format argument, so 3 gives the plural
     * text with 3 filled in.
     */
    private fun formatPassengerCountLabel(numberOfSelectedTariffs: Int): String =
        resources.getQuantityString(
            R.plurals.numberOfPassengers,
            numberOfSelectedTariffs,
            numberOfSelectedTariffs
        )

    /**
     * A count of exactly 1 uses a dedicated accessibility string. Every other count, including 0,
     * reuses the plural label.
     */
    private fun formatPassengerDescription(numberOfPassengers: Int): String =
        if (numberOfPassengers == 1) {
            resources.getString(R.string.one_passenger_content_description)
        } else {
            formatPassengerCountLabel(numberOfPassengers)
        }

    /**
     * Returns -1 for a null method or any type not listed, such as cash or wallet. Credit cards
     * defer to the card-type mapper.
     */
    private fun getPaymentIconResId(paymentMethod: PaymentMethod?) = when (paymentMethod?.type) {
        "paypal" -> R.drawable.icon_paypal
        "credit_card" -> cardTypeToIconMapper.getIconResId(paymentMethod?.properties?.cardType)
        "sepa" -> R.drawable.ic_sepa_payment
        "sitpass" -> R.drawable.ic_sitpass
        else -> -1
    }

    /**
     * Cash, wallet, card-in-vehicle and sitpass show fixed strings. Card and SEPA show the last
     * four digits from the method's properties, and PayPal shows the email or an empty string.
     */
    private fun getPaymentLabel(paymentMethod: PaymentMethod?) = when (paymentMethod?.type) {
        "cash" -> resources.getString(R.string.cash)
        "wallet" -> resources.getString(R.string.wallet)
        "card_in_vehicle" -> resources.getString(R.string.card_in_vehicle_short)
        "sitpass" -> resources.getString(R.string.sitpass)
        "credit_card" -> paymentMethod?.properties.displayableLastFourDigits()
        "sepa" -> paymentMethod?.properties.displayableLastFourDigits()
        "paypal" -> paymentMethod?.properties?.email.orEmpty()
        else -> ""
    }

    /**
     * The checks run in order: same day, next day, within six days, and later. So a pickup later
     * today never reaches the weekday branch. On the same day, a pickup at most 20 minutes away
     * shows a relative duration, for example "in 12 min". A later pickup shows its exact clock
     * time.
     */
    private fun buildRideshareLabel(route: Route): SpannableStringBuilder {
        val clockTime = clock.currentTimeMillis()
        val expectedPickUpTime = route.getScheduledDepartureTime()

        return when {
            TimeUtils.isSameDay(clockTime, expectedPickUpTime.time) -> {
                if (expectedPickUpTime <= clock.currentCalendar().addMinutes(20)) {
                    resources.getString(R.string.pick_up_today_in_min).style(
                        Typeface.BOLD,
                        TimeUtils.formatDuration(
                            resources,
                            expectedPickUpTime.time - clockTime
                        )
                    )
                } else {
                    resources.getString(R.string.pick_up_today_at_exactly).style(
                        Typeface.BOLD,
                        expectedPickUpTime.formatShortTime()
                    )
                }
            }
            TimeUtils.isNextDay(clockTime, expectedPickUpTime.time) -> {
                resources.getString(R.string.pick_up_on_date_at_time).style(
                    Typeface.BOLD,
                    resources.getString(R.string.tomorrow_date_placeholder),
                    expectedPickUpTime.formatShortTime()
                )
            }
            // Pickups two to six days out show only the abbreviated weekday. Anything later adds
            // the month and day.
            TimeUtils.isWithinSixDays(clockTime, expectedPickUpTime.time) -> {
                resources.getString(R.string.pick_up_on_date_at_time).style(
                    Typeface.BOLD,
                    expectedPickUpTime.formatWithBestPattern("E"),
                    expectedPickUpTime.formatShortTime()
                )
            }
            else -> {
                resources.getString(R.string.pick_up_on_date_at_time).style(
                    Typeface.BOLD,
                    expectedPickUpTime.formatWithBestPattern("E, MMM d"),
                    expectedPickUpTime.formatShortTime()
                )
            }
        }
    }

    private fun buildDepartureLabel(route: Route): SpannableStringBuilder {
        // A fresh Calendar is used here, so isNow and isToday do not read the injected clock
        // directly.
        val expectedDepartureTime = Calendar.getInstance()
        expectedDepartureTime.time = route.getScheduledDepartureTime()

        val isRideSharing = route.isRideshare()
        val isOnDemand = route.isSharedVehicle()
        val departureLabel = when {
            // For rideshare this prefix is never used, because the return below delegates to
            // buildRideshareLabel instead.
            isRideSharing -> ""
            isOnDemand -> resources.getString(R.string.walk_away)
            else -> if (isNow(expectedDepartureTime)) {
                resources.getString(R.string.departure)
            } else {
                if (isToday(expectedDepartureTime)) {
                    resources.getString(R.string.departure_at)
                } else {
                    resources.getString(R.string.departure_on)
                }
            }
        }
        val expectedDepartureDate = expectedDepartureTime.formatRelativeDay(resources)
        return when {
            isRideSharing -> buildRideshareLabel(route)
            isOnDemand -> {
                // For shared vehicles, the bold value is the estimated time across the first
                // segment, from its first to its last stop. For example, 10:00 to 10:04 gives
                // 240000 ms passed to formatDuration.
                val departureTime = (
                    route.segments.first().stops.last()
                        .estimatedTimeRounded!!.time - route.segments.first().stops.first()
                        .estimatedTimeRounded!!.time
                    )
                departureLabel.style(
                    Typeface.BOLD,
                    TimeUtils.formatDuration(resources, departureTime)
                )
            }
            else -> departureLabel.style(
                Typeface.BOLD,
                expectedDepartureDate
            )
        }
    }

    /**
     * Uses the first stop of the first transportation segment, or of the first segment when none
     * qualifies. It throws if there are no segments or the rounded time is null.
     */
    private fun Route.getScheduledDepartureTime(): Date {
        val firstTransportationSegment = segments.firstOrNull { segment ->
            segment.isTransportationSegment()
        } ?: segments.first()
        return firstTransportationSegment.stops.first().scheduledTimeRounded!!
    }

    /**
     * Returns the scheduled time of the last stop of the first transportation segment, or of the
     * last segment when no transportation segment exists.
     */
    private fun List<Segment>.getDepartureTime(): Date {
        val firstTransportationSegment = firstOrNull { segment ->
            segment.isTransportationSegment()
        } ?: last()
        return firstTransportationSegment.stops.last().scheduledTimeRounded!!
    }

    /**
     * Reads latestTime (not the rounded value) from the last stop of the first transportation
     * segment, falling back to the last segment. The result may be null.
     */
    private fun Route.getLatestArrivalTime(): Date? {
        val lastTransportationSegment = segments.firstOrNull { segment ->
            segment.isTransportationSegment()
        } ?: segments.last()
        return lastTransportationSegment.stops.last().latestTime
    }

    /**
     * Same day and next day show a time range when a latest arrival time exists, for example
     * "14:10 - 14:25". Otherwise they show only the first time, because listOfNotNull drops the
     * null. Departures two or more days out show a single time with a weekday, or with weekday and
     * date.
     */
    private fun buildDropOffLabel(route: Route): SpannableStringBuilder {
        val clockTime = clock.currentTimeMillis()
        val departureTime = route.segments.getDepartureTime()
        val arrivalLatestTime = route.getLatestArrivalTime()

        return when {
            TimeUtils.isSameDay(clockTime, departureTime.time) ->
                SpannableStringBuilder(
                    StringFormatter.format(
                        resources.getString(R.string.multi_drop_off_label_text),
                        listOfNotNull(departureTime.formatShortTime(), arrivalLatestTime?.formatShortTime()).joinToString(" - ")
                    )
                )

            TimeUtils.isNextDay(clockTime, departureTime.time) ->
                SpannableStringBuilder(
                    StringFormatter.format(
                        resources.getString(R.string.multi_drop_off_on_date_at_time),
                        resources.getString(R.string.tomorrow_date_placeholder),
                        listOfNotNull(departureTime.formatShortTime(), arrivalLatestTime?.formatShortTime()).joinToString(" - ")
                    )
                )

            TimeUtils.isWithinSixDays(clockTime, departureTime.time) ->
                SpannableStringBuilder(
                    StringFormatter.format(
                        resources.getString(R.string.multi_drop_off_on_date_at_time),
                        departureTime.formatWithBestPattern("E"),
                        departureTime.formatShortTime()
                    )
                )

            else ->
                SpannableStringBuilder(
                    StringFormatter.format(
                        resources.getString(R.string.multi_drop_off_on_date_at_time),
                        departureTime.formatWithBestPattern("E, MMM d"),
                        departureTime.formatShortTime()
                    )
                )
        }
    }

    private fun buildDisruptionText(route: Route): String {
        val firstTransportationSegment = route.getFirstTransportationSegment()
        // A route with no transportation segment or no stops gets a disruption of 0, which gives
        // an empty text.
        val disruption = firstTransportationSegment?.stops?.firstOrNull()?.calculateDisruption() ?: 0
        return formatDisruption(disruption).orEmpty()
    }

    /**
     * Positive values get an explicit plus sign and negative values keep their own minus. So 3
     * gives "+3", -2 gives "-2", and 0 gives null.
     */
    private fun formatDisruption(amount: Int): String? {
        return when {
            amount > 0 -> "+$amount"
            amount < 0 -> "$amount"
            else -> null
        }
    }

    private fun formatRideDuration(
        route: Route,
        departureTime: Long,
        arrivalTime: Long
    ): String {
        val isRideshare = route.isRideshare()
        // The range is used only for rideshare routes whose final stop has a rounded latest time.
        // Every other route shows a single minute count.
        val latestArrivalTime = route.segments.last().stops.last().latestTimeRounded

        return if (isRideshare && latestArrivalTime != null) {
            formatMinutesRange(departureTime, arrivalTime, latestArrivalTime.time)
        } else {
            TimeUtils.toMinutes(arrivalTime - departureTime).formatCount()
        }
    }

    /**
     * Times are in milliseconds and minutes are truncated. A 12-minute ride with the latest
     * arrival 15 minutes after departure gives "12 - 15", and equal minute counts collapse to one
     * number. A ride of exactly 5 minutes is not greater than the threshold, so it still shows
     * "<5".
     */
    private fun formatMinutesRange(departureTime: Long, arrivalTime: Long, latestTime: Long): String {
        val rideDuration = arrivalTime - departureTime
        val startingMinutes: Long
        val endingMinutes: Long
        if (rideDuration > maxShortDurationMillis) {
            startingMinutes = TimeUnit.MILLISECONDS.toMinutes(rideDuration)
            endingMinutes = TimeUnit.MILLISECONDS.toMinutes(latestTime - departureTime)
            return if (startingMinutes == endingMinutes) {
                "$startingMinutes"
            } else {
                "$startingMinutes - $endingMinutes"
            }
        } else {
            return "<5"
        }
    }

    /**
     * Returns null unless the route has a driving segment whose first stop is a parking station
     * with a known vehicle count and a subtype of car, bike or scooter.
     */
    private fun buildSharedVehiclePickUpDetails(route: Route): SharedVehiclePickUpDetailsModel? {
        val drivingSegment = route.findDrivingSegment() ?: return null
        val firstStop = drivingSegment.stops.firstOrNull() ?: return null
        return firstStop.properties?.let { properties ->
            if (!properties.parkingStation) return null
            properties.availableVehicleCount?.let { availableVehicleCountValue ->
                val availableVehicleCount = availableVehicleCountValue.toInt()
                val availableVehiclesCountListItem = when (drivingSegment.subtype) {
                    "car" ->
                        MessageFormat.format(
                            resources.getString(R.string.numberOfCars),
                            availableVehicleCount
                        )
                    "bike" ->
                        MessageFormat.format(
                            resources.getString(R.string.numberOfBikes),
                            availableVehicleCount
                        )
                    "scooter" ->
                        MessageFormat.format(
                            resources.getString(R.string.numberOfScooters),
                            availableVehicleCount
                        )
                    else -> null
                } ?: return null
                // Formatting happens in two stages. MessageFormat first inserts the count into the
                // title. String.format then fills the remaining placeholder with the per-type
                // vehicle phrase built above.
                val formattedStationContentDescription = MessageFormat.format(
                    resources.getString(R.string.shared_vehicle_pickup_station_title),
                    availableVehicleCount
                )
                val stationContentDescription = String.format(
                    formattedStationContentDescription,
                    availableVehiclesCountListItem
                )

                val formattedAvailableVehicleCount = availableVehicleCount.toString()
                SharedVehiclePickUpDetailsModel(
                    carsCountListItem = formattedAvailableVehicleCount,
                    stationContentDescription = stationContentDescription,
                    color = drivingSegment.parsedColor()
                )
            }
        }
    }

    /**
     * Mirrors the pickup details but reads the driving segment's last stop. It returns null unless
     * that stop is a parking station with a known parking-space count, which is truncated to an
     * integer.
     */
    private fun buildParkingDropOffDetails(route: Route): SharedVehicleDropOffDetailsModel? {
        val drivingSegment = route.findDrivingSegment() ?: return null
        val lastStop = drivingSegment.stops.lastOrNull() ?: return null
        return lastStop.properties?.let { properties ->
            if (!properties.parkingStation) return null
            properties.availableParkingSpaceCount?.let { availableParkingSpaceCount ->
                SharedVehicleDropOffDetailsModel(
                    availableParkingSpaceCount.toInt().toString(),
                    drivingSegment.parsedColor()
                )
            }
        }
    }

    /**
     * Only shared-vehicle routes with a driving segment get a model, and only the first vehicle
     * option and its first vehicle are read.
     */
    private fun buildSharedVehicleModel(route: Route): SharedVehicleModel? {
        if (!route.isSharedVehicle()) return null
        val drivingSegment = route.findDrivingSegment() ?: return null
        return drivingSegment.properties?.vehicleOptions?.firstOrNull()?.let { vehicleOption ->
            val vehicle = vehicleOption.vehicles?.firstOrNull()
            val fuelLevel = vehicle?.fuelLevel

            // The manufacturer carries a trailing space so the model can be appended directly.
            // With only a manufacturer, the name keeps that trailing space.
            var vehicleName = vehicleOption.manufacturer?.let { "$it " }
            vehicleOption.model?.let {
                vehicleName = vehicleName.orEmpty() + it
            }
            var displayName: String? = null
            // The vehicle label becomes the name when neither manufacturer nor model exists.
            // Otherwise it becomes the separate display name.
            vehicle?.label?.let { label ->
                if (vehicleName == null) {
                    vehicleName = label
                } else {
                    displayName = label
                }
            }
            val vehicleLicensePlate: String? = vehicle?.licensePlate

            val vehicleBatteryUnit: String? = when (fuelLevel?.unit) {
                "percentage" ->
                    resources.getString(R.string.percent)
                "km" ->
                    resources.getString(R.string.kilometers_unit)
                else -> null
            }
            // The amount is truncated to an integer and the unit is appended. For example, 82.6
            // with unit "percentage" gives 82 followed by the percent string. Unknown units leave
            // just the number.
            val vehicleBatteryLevel: String? = fuelLevel?.amount?.let { amount ->
                amount.toInt().toString() + (vehicleBatteryUnit ?: "")
            }

            // Only the engine types "electric" and "ice" get an icon, and any other value gives
            // null.
            val iconResourceId: Int? = vehicleOption.engineType?.let { type ->
                when (type) {
                    "electric" -> R.drawable.icon_electric_bolt_black
                    "ice" -> R.drawable.icon_fuel_gas_black
                    else -> null
                }
            }

            // When none of the five fields could be filled, the card shows no vehicle block at all
            // instead of an empty one.
            if (vehicleName == null && displayName == null && vehicleLicensePlate == null &&
                iconResourceId == null && vehicleBatteryLevel == null
            ) {
                return null
            }
            SharedVehicleModel(
                vehicleName = vehicleName,
                vehicleDisplayName = displayName,
                vehicleLicensePlate = vehicleLicensePlate,
                vehicleBatteryIconResourceId = iconResourceId,
                vehicleBatteryLevel = vehicleBatteryLevel
            )
        }
    }

    /**
     * Produces one entry per link, in the same order, each with a launch title built from the
     * link's app name.
     */
    private fun buildDeepLinks(links: List<Link>): List<DeepLinkModel> {
        val deepLinks = mutableListOf<DeepLinkModel>()
        links.forEach { link ->
            val intent = intentHelper.createDeepLinkIntent(link)
            val title = resources.getString(R.string.launch_app, link.appName)
            val deepLinkModel = DeepLinkModel(title, intent, link.appName)
            deepLinks.add(deepLinkModel)
        }
        return deepLinks
    }

    private fun Route.findDrivingSegment(): Segment? =
        segments.firstOrNull { segment -> segment.type == "driving" }

    /**
     * The count is the sum of passengerCount over the selected tariffs. It is 1 when properties or
     * the tariff list is missing, but 0 when the list is present and empty.
     */
    private fun countPassengers(route: Route) =
        route.properties?.selectedTariffs?.sumOf { it.passengerCount } ?: 1

    /**
     * True only when at least two distinct route types appear. For example, types A, B and A give
     * a set of size 2, while an empty or single-type list gives false.
     */
    private fun hasMultipleRouteTypes(routes: List<Route>) =
        routes.map {
            it.type
        }.toSet().size > 1
}
