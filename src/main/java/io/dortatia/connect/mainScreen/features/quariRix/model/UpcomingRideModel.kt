package io.dortatia.connect.mainScreen.features.quariRix.model

/** One row of the upcoming rides list. */
data class UpcomingRideModel(
    val id: Long,
    val rideDate: String,
    val rideTime: String,
    val ridePrice: String,
    val rideStatus: RideStatus?,
    val pickupAddress: String,
    val dropoffAddress: String,
    val actionButtonType: ActionButtonType,
    val contentDescription: String
) {
    /** The status chip: its text, background, text colour and style, and optional leading icon. */
    data class RideStatus(
        val statusText: CharSequence,
        val backgroundResId: Int,
        val textColorResId: Int,
        val textStyle: Int,
        val iconResId: Int? = null
    ) {
        // the names the list reads
        val backgroundColorResId: Int get() = backgroundResId
        val typeface: Int get() = textStyle
        val statusIconResId: Int? get() = iconResId
    }

    enum class ActionButtonType { CANCELABLE, DISMISSIBLE, NONE }
}
