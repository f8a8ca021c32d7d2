/*
 * Books rides through ApiClient and keeps the single open booking as a request id in
 * BookingManager. The other members only read or clear that id.
 */
package booking

import app.api.ApiClient
import io.dortatia.connect.data.routes.BookingObject
import io.reactivex.Observable

/**
 * Books a route's booking object (POST v1/booking_requests). A second booking is refused while
 * one is open.
 */
class BookingInteractorImpl(private val apiClient: ApiClient) : BookingInteractor {

    override fun book(bookingObject: BookingObject): Observable<Unit> {
        // This check runs when book is called, not when the result is subscribed to.
        if (BookingManager.hasActiveBooking()) {
            return Observable.error(IllegalStateException("A booking is already open"))
        }
        return apiClient.createBookingRequest(bookingObject).map {
            // The booking counts as open only after the server answers.
            BookingManager.activeBookingRequestId = it.bookingRequest.id
        }
    }

    override fun hasQuariRix(): Boolean = BookingManager.hasActiveBooking()

    /**
     * Clears the same id that clearBookingCache clears.
     */
    override fun resetBookingState() = BookingManager.clear()

    override fun clearBookingCache() = BookingManager.clear()
}
