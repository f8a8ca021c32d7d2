/*
 * Models one search result card, which is either a route that can be displayed and booked or an
 * error card with its own buttons. The sealed base class gives every card an id and a transport
 * mode. Each subclass adds a set of getters under the names its views read, and each getter
 * returns one constructor value. Small nested and top-level models describe the horizontal and
 * vertical segment bars, deep links, operator phone numbers and shared vehicle details.
 */
package io.dortatia.connect.mainScreen.features.routes.model

import android.content.Intent
import android.text.Spannable
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode

/**
 * One result card of a route search: a bookable/displayable route or an error card.
 */
sealed class RouteModel {
    /**
     * For a normal route this is routeId; for an error card it is its own constructor id.
     */
    abstract val id: String
    abstract val transportMode: TransportMode
}

data class NormalRouteModel(
    val routeId: String,
    override val transportMode: TransportMode,
    val showComparison: Boolean,
    val maxBarHeight: Int,
    val name: String,
    val departureLabel: CharSequence,
    val dropOffLabel: CharSequence,
    val hasBookableAccessibilityOptions: Boolean,
    val duration: Int,
    val durationText: String,
    val disruptionText: String,
    val isBookable: Boolean,
    val price: String,
    val fareName: String?,
    val discount: String?,
    val fareDescription: String?,
    val showPrice: Boolean,
    val showSelectedTariffs: Boolean,
    val passengerCountLabel: String,
    val passengerCountDescription: String,
    val segmentsHorizontal: List<SegmentHorizontalModel>,
    val segmentsVertical: List<SegmentVerticalModel>,
    val showRideshareIcon: Boolean,
    val checkoutComponent: CheckoutComponentModel,
    val isRideshare: Boolean,
    val sharedVehicle: SharedVehicleModel?,
    val sharedVehiclePickUpDetails: SharedVehiclePickUpDetailsModel?,
    val sharedVehicleDropOffDetails: SharedVehicleDropOffDetailsModel?,
    val operatorName: String,
    val hasDeepLinks: Boolean,
    val deepLinks: List<DeepLinkModel>,
    val operatorPhoneNumbers: List<PhoneNumberModel>
) : RouteModel() {
    /**
     * Same value as routeId, exposed under the base class's name.
     */
    override val id: String get() = routeId
    // the names the views read
    val subtitle: CharSequence get() = departureLabel
    val dropOffText: CharSequence get() = dropOffLabel
    /**
     * The minutes as text, shown in the summary as the R.string.min string; durationInMinutes
     * below is the number.
     */
    val durationInMinutesString: String get() = durationText
    val durationInMinutes: Int get() = duration
    val segmentVerticalModels: List<SegmentVerticalModel> get() = segmentsVertical
    val segmentHorizontalModels: List<SegmentHorizontalModel> get() = segmentsHorizontal

    /**
     * bookingLabel, canBook, hasPaymentMethod and paymentTitle together decide the card's main
     * button in RouteResultsAdapter: with canBook true, no payment method and an empty
     * paymentTitle, the button offers to add a payment method.
     */
    data class CheckoutComponentModel(
        val bookingLabel: Spannable,
        val canBook: Boolean,
        val hasPaymentMethod: Boolean,
        val paymentIcon: Int,
        val paymentTitle: String,
        val selectedAccessibilityOptions: String,
        val accessibilityOptions: List<BookableAccessibilityOptionModel>
    )
}

/**
 * routeId here is optional and is read back as cannibalisedRouteId.
 */
data class ErrorRouteModel(
    override val id: String,
    val type: RouteType,
    override val transportMode: TransportMode,
    val showComparison: Boolean,
    val maxBarHeight: Int,
    val name: String,
    val title: String,
    val description: String,
    val canRedirectToHome: Boolean,
    val altIcon: Int?,
    val actionButtonTitle: String?,
    val altTitle: String?,
    val showPassengers: Boolean,
    val passengerCount: String,
    val passengerCountDescription: String?,
    val routeId: String?
) : RouteModel() {
    // the names the views read
    val subtitle: String? get() = altTitle
    /**
     * canRedirectToHome decides whether the main button shows, except for GENERIC_ERROR, whose
     * card always shows retry and info.
     */
    val showButtons: Boolean get() = canRedirectToHome
    val mainButtonIconId: Int? get() = altIcon
    val mainButtonText: String? get() = actionButtonTitle
    /**
     * Returns the same text as mainButtonText.
     */
    val mainButtonAccessibilityClickAction: String? get() = actionButtonTitle
    /**
     * Visibility of the second button comes from showPassengers, and its label from the passenger
     * count.
     */
    val showSecondButton: Boolean get() = showPassengers
    val secondButtonText: String get() = passengerCount
    val secondButtonContentDescription: String? get() = passengerCountDescription
    /**
     * The routeId passed in, unchanged, or null.
     */
    val cannibalisedRouteId: String? get() = routeId
}

/**
 * GENERIC_ERROR is the only value RouteResultsAdapter handles on its own; the other error values
 * use the card's showButtons and mainButtonText.
 */
enum class RouteType {
    NORMAL, SEARCHING_BY_NOT_DEPART_NOW_ERROR, RIDESHARE_UNAVAILABLE_PREBOOKING_ERROR, RIDESHARE_UNAVAILABLE_ERROR,
    OUT_OF_REGION_ERROR, BOOKABLE_ACCESSIBILITY_OPTION_NOT_SUPPORTED_ERROR, RIDE_TOO_SHORT_ERROR, RIDE_TOO_LONG_ERROR,
    SEARCH_TIME_NOT_SUPPORTED_ERROR, PT_CANNIBALISATION_RISK_ERROR, GENERIC_ERROR
}

/**
 * Where a segment sits in the horizontal bar: alone, first, between others or last.
 */
enum class SegmentHorizontalModelType { HORIZONTAL_SINGLE, HORIZONTAL_FIRST, HORIZONTAL_MIDDLE, HORIZONTAL_LAST }

enum class LineViewType { DASHED, NOT_DASHED }

data class SegmentHorizontalModel(
    val type: SegmentHorizontalModelType,
    val name: String,
    val color: Int,
    val duration: Int,
    val hasTime: Boolean,
    val lineViewType: LineViewType,
    val backgroundResId: Int
) {
    /**
     * Same value as backgroundResId.
     */
    val segmentNameBackgroundResId: Int get() = backgroundResId
    /**
     * An empty name hides the label, for example a segment whose name is "".
     */
    val isNameVisible: Boolean get() = name.isNotEmpty()
}

enum class SegmentVerticalModelType {
    VERTICAL_WAYPOINT_FIRST, VERTICAL_WAYPOINT, VERTICAL_WAYPOINT_LAST, VERTICAL_WALK, VERTICAL_CHANGE, VERTICAL_MAIN
}

/**
 * Every field but type has a default, so a waypoint row needs only the values it shows; iconResId
 * is -1 unless one is given.
 */
data class SegmentVerticalModel(
    val type: SegmentVerticalModelType,
    val title: String = "",
    val subTitle: String? = null,
    val circleDescription: String? = null,
    val time: String = "",
    val disruption: String? = null,
    val key: Int = 0,
    val lineStyle: LineViewType = LineViewType.NOT_DASHED,
    val iconResId: Int = -1,
    val lineInfo: String = "",
    val description: String = "",
    val stops: List<String> = emptyList(),
    val iconBg: Int = 0
) {
    /**
     * The time text, read under the name duration.
     */
    val duration: String get() = time
    /**
     * The title, read under the name transportName.
     */
    val transportName: String get() = title
}

/**
 * A named group of result cards.
 */
data class RideCategoryModel(val categoryName: String, val rides: List<RouteModel>)

data class BookableAccessibilityOptionModel(val iconResId: Int, val title: String)

/**
 * The intent is kept with the link so a tap can open it directly.
 */
data class DeepLinkModel(val title: String, val intent: Intent, val appName: String)

data class PhoneNumberModel(val phoneNumber: String, val intent: Intent) {
    /**
     * Returns the phone number itself; RouteResultsAdapter puts this value into the call button's
     * label.
     */
    val operatorName: String get() = phoneNumber
}

data class SharedVehicleModel(
    val vehicleName: String?,
    val vehicleDisplayName: String?,
    val vehicleLicensePlate: String?,
    val vehicleBatteryIconResourceId: Int?,
    val vehicleBatteryLevel: String?
)

/**
 * The nearby cars count text, the station's spoken description and its colour.
 */
data class SharedVehiclePickUpDetailsModel(val carsCountListItem: String, val stationContentDescription: String, val color: Int)

/**
 * The drop-off count text and its colour.
 */
data class SharedVehicleDropOffDetailsModel(val count: String, val color: Int)
