package app.feedback

import io.dortatia.connect.data.ride.BookedRide

/**
 * Gate for the post-ride store-rating prompt: only a ride that was completed may lead to it.
 */
class UserFeedbackTimeSpanHelper {

    fun canPrompt(bookingWrapper: BookedRide.BookingWrapper?): Boolean =
        bookingWrapper?.booking?.status == "completed"
}
