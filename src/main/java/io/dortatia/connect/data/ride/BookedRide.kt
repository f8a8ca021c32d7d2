package io.dortatia.connect.data.ride

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper
import io.dortatia.connect.data.price.Price
import java.util.Date

/** A ride of the user: either a request still being processed or a confirmed booking. */
sealed class BookedRide : ErrorDataModelWrapper {

    data class BookingRequestWrapper(
        override val error: ErrorDataModel? = null,
        val bookingRequest: BookingRequest = BookingRequest()
    ) : BookedRide()

    data class BookingWrapper(
        override val error: ErrorDataModel? = null,
        val booking: Booking = Booking()
    ) : BookedRide()
}

/** status is e.g. "processing", "accepted", "rejected", "cancelled". */
data class BookingRequest(
    val id: String = "",
    val status: String = "",
    val at: Date? = null,
    val processingTime: Date? = null,
    val price: Price = Price(),
    val bookingId: String? = null
)

/** status is e.g. "confirmed", "driving", "completed", "cancelled". */
data class Booking(
    val id: String = "",
    val status: String = "",
    val price: Price = Price(),
    val bookingRequestId: String? = null
)
