package io.dortatia.connect.mainScreen.features.ride.model

import io.dortatia.connect.voiceCall.model.CallModel

/**
 * The live ride as RideLayout shows it. RideModelMapper writes the constructor names; the layout
 * reads the named views below (each one is the constructor value of the same meaning).
 */
data class RideModel(
    val status: BookingStatus?,
    val requestHeader: RideHeaderModel?,
    val rideHeader: RideHeaderModel?,
    val dropoffHeader: RideHeaderModel?,
    val disclaimers: List<RideBookingRequestDisclaimerModel>,
    val segments: List<RideDetailSegmentModel>,
    val vehicle: RideVehicleInformationModel?,
    val bookingInformation: RideBookingInformationModel?,
    val cancellation: RideCancellationModel?,
    val selectedOptions: RideSelectedOptionsModel,
    val driverCall: CallModel?
) {
    val requestedRideHeaderModel get() = requestHeader
    val pickupHeaderModel get() = rideHeader
    val dropoffHeaderModel get() = dropoffHeader
    val rideBookingRequestDisclaimerModels get() = disclaimers
    val rideDetailSegmentModels get() = segments
    val vehicleInformationModel get() = vehicle
    val bookingInformationModel get() = bookingInformation
    val cancellationModel get() = cancellation
    val rideSelectedOptionsModel get() = selectedOptions
}

/** A header: title line, subtitle line and, for the pickup header, the walk to the pickup in minutes. */
data class RideHeaderModel(
    val firstLine: String,
    val secondLine: CharSequence,
    val estimatedTime: String?
) {
    val title get() = firstLine
    val subtitle get() = secondLine
    val walkingDuration get() = estimatedTime
}

/**
 * Driver and vehicle. The plain vehicle model and plate are shown; the formatted texts
 * (carName, formattedPlate) are what screen readers announce.
 */
data class RideVehicleInformationModel(
    val firstName: String,
    val vehicleModel: String,
    val carName: String,
    val cleanLicensePlate: String,
    val formattedPlate: String,
    val driverImageUrl: String?
) {
    val driverName get() = firstName
    val vehicleInformation get() = vehicleModel
    val vehicleInformationContentDescription get() = carName
    val licensePlate get() = cleanLicensePlate
    val licensePlateContentDescription get() = formattedPlate
    val driverImageLink get() = driverImageUrl
}

/**
 * Price, passengers and payment. The payment method shows only when the ride has a payment and a
 * price above zero (displayableTicket); the ticket row only when there is a ticket deep link.
 */
data class RideBookingInformationModel(
    val price: String,
    val passengerCount: String,
    val paymentName: String?,
    val paymentDetailName: String?,
    val paymentIcon: Int?,
    val displayableTicket: Boolean,
    val ticketDeepLink: String?,
    val ticketActionLabel: String
) {
    val priceText get() = price
    val numberOfPassengers get() = passengerCount
    val paymentMethodText get() = paymentName
    val paymentMethodImageResourceId get() = paymentIcon
    val paymentMethodIconContentDescription get() = paymentDetailName
    val isPaymentMethodInformationVisible get() = displayableTicket
    val tariffTicketDeepLinkName get() = ticketDeepLink
    val tariffTicketDeepLinkString get() = ticketActionLabel
}

data class RideCancellationModel(
    val cancellationRightsAvailable: Boolean,
    val disclaimer: String?
) {
    val isEnabled get() = cancellationRightsAvailable
}

/** The accessibility options booked for the ride: their spoken summary and their chips. */
data class RideSelectedOptionsModel(
    val text: String,
    val models: List<io.dortatia.connect.mainScreen.features.routes.model.BookableAccessibilityOptionModel>
) {
    val optionsContentDescription get() = text
    val optionModels get() = models
}

data class RideBookingRequestDisclaimerModel(
    val icon: Int,
    val message: CharSequence
)

/** Where a booked ride stands, from the request to the end of the ride. */
enum class BookingStatus {
    REQUESTED,
    WAITING_FOR_PICKUP,
    GOING_TO_DROPOFF,
    DROPPED_OFF,
    CANCELLED
}
