package io.dortatia.connect.mainScreen.features.routes.model

import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModel

/**
 * What the intermodal booking dialog shows: the title, the ride's segments, the passengers, the
 * payment method and the booking button (its text says what booking will cost).
 */
data class IntermodalDisclaimerModel(
    val disclaimerTitle: String,
    val passengerCount: String,
    val paymentMethodSection: PaymentMethodModel,
    val bookingButtonText: CharSequence,
    val proceedButtonText: String,
    val routeDetailSegmentModels: List<RideDetailSegmentModel>
) {
    // the names the dialog reads
    val title get() = disclaimerTitle
    val passengerText get() = passengerCount
    val positiveButtonText get() = bookingButtonText
    val paymentMethodModel get() = paymentMethodSection
    val rideDetailSegmentModels get() = routeDetailSegmentModels

    data class PaymentMethodModel(
        val paymentMethodDescription: String,
        val paymentMethodIconRes: Int,
        val showPaymentMethodSection: Boolean,
        val showPaymentIcon: Boolean
    ) {
        val isPaymentMethodVisible get() = showPaymentMethodSection
        val paymentMethodTypeText get() = paymentMethodDescription
        val isPaymentMethodIconVisible get() = showPaymentIcon
        val paymentMethodIconResId get() = paymentMethodIconRes
    }
}
