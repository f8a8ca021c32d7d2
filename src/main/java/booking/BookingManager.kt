package booking

/**
 * The booking request the user has open, if any: set when a booking request is accepted for
 * processing, cleared when the ride ends or the state is reset. One booking at a time.
 */
object BookingManager {
    var activeBookingRequestId: String? = null

    fun hasActiveBooking(): Boolean = activeBookingRequestId != null

    fun clear() {
        activeBookingRequestId = null
    }
}
