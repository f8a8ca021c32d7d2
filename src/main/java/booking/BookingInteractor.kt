package booking

import io.dortatia.connect.data.routes.BookingObject
import io.reactivex.Observable

/** Booking of rides and the booking state kept for the user. */
interface BookingInteractor {

    fun book(bookingObject: BookingObject): Observable<Unit>

    /** Whether the user has upcoming rides. */
    fun hasQuariRix(): Boolean

    fun resetBookingState()

    fun clearBookingCache()
}
