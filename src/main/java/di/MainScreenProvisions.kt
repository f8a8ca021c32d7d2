package di

import booking.BookingInteractor
import braintree.BraintreeWrapper

/** The application-wide objects of the main screen's area (BookingModule) that screens read. */
interface MainScreenProvisions {
    fun bookingInteractor(): BookingInteractor
    fun braintreeWrapper(): BraintreeWrapper
    fun rideViewModel(): app.booking.RideViewModel
}
