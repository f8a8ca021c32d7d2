package app.ride

import app.api.ApiClient
import app.booking.FeedbackStorage
import booking.BookingManager
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.mainScreen.features.ride.model.BookingStatus
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import persistence.Persister
import retrofit2.Response
import java.util.concurrent.TimeUnit

/**
 * The user's current ride: the booking request just made (the one BookingManager holds, or one
 * set here) and, once the backend accepts it, its booking. The ids are kept in the persister so the
 * ride survives a restart.
 */
class RideInteractor(
    private val apiClient: ApiClient,
    private val persister: Persister
) {

    /** Remembers the ride to follow; a request answered with a booking id is followed as that booking. */
    fun setCurrentRide(ride: BookedRide) {
        when (ride) {
            is BookedRide.BookingRequestWrapper -> {
                persister.save(KEY_BOOKING_REQUEST_ID, ride.bookingRequest.id)
                ride.bookingRequest.bookingId?.let { persister.save(KEY_BOOKING_ID, it) } ?: persister.delete(KEY_BOOKING_ID)
            }
            is BookedRide.BookingWrapper -> persister.save(KEY_BOOKING_ID, ride.booking.id)
        }
    }

    fun hasCurrentRide(): Boolean = bookingId() != null || bookingRequestId() != null

    fun clearCurrentRide() {
        persister.delete(KEY_BOOKING_REQUEST_ID)
        persister.delete(KEY_BOOKING_ID)
        BookingManager.clear()
    }

    /**
     * Stops following a ride the backend reports over: a dropped-off booking is kept for the feedback
     * sheet, and a dropped-off or cancelled ride is cleared. True when the ride is over.
     */
    fun endIfOver(ride: BookedRide, status: BookingStatus?, feedbackStorage: FeedbackStorage): Boolean {
        if (status != BookingStatus.DROPPED_OFF && status != BookingStatus.CANCELLED) return false
        if (status == BookingStatus.DROPPED_OFF) (ride as? BookedRide.BookingWrapper)?.let { feedbackStorage.setLatestBooking(it) }
        clearCurrentRide()
        return true
    }

    /** The current ride now: the booking when there is one, else the request. Errors when there is no ride. */
    fun fetchCurrentRide(): Observable<BookedRide> {
        bookingId()?.let { id -> return apiClient.getBooking(id).map<BookedRide> { it } }
        val requestId = bookingRequestId()
            ?: return Observable.error(IllegalStateException("There is no current ride"))
        return apiClient.getBookingRequest(requestId).flatMap { wrapper ->
            val bookingId = wrapper.bookingRequest.bookingId
            if (bookingId.isNullOrEmpty()) {
                Observable.just<BookedRide>(wrapper)
            } else {
                persister.save(KEY_BOOKING_ID, bookingId)
                apiClient.getBooking(bookingId).map<BookedRide> { it }
            }
        }
    }

    /** The current ride, fetched at once and then every [periodSeconds] seconds. */
    fun observeCurrentRide(periodSeconds: Long = POLL_SECONDS): Observable<BookedRide> =
        Observable.interval(0, periodSeconds, TimeUnit.SECONDS)
            .concatMap { fetchCurrentRide().subscribeOn(Schedulers.io()) }

    /** Cancels the booking, or the request while there is no booking yet. */
    fun cancelCurrentRide(): Observable<Response<Void>> {
        bookingId()?.let { return apiClient.cancelBooking(it) }
        val requestId = bookingRequestId()
            ?: return Observable.error(IllegalStateException("There is no current ride"))
        return apiClient.cancelBookingRequest(requestId)
    }

    private fun bookingId(): String? = persister.get(KEY_BOOKING_ID, String::class.java)?.takeIf { it.isNotEmpty() }

    private fun bookingRequestId(): String? =
        (persister.get(KEY_BOOKING_REQUEST_ID, String::class.java) ?: BookingManager.activeBookingRequestId)?.takeIf { it.isNotEmpty() }

    companion object {
        private const val KEY_BOOKING_REQUEST_ID = "current_booking_request_id"
        private const val KEY_BOOKING_ID = "current_booking_id"
        const val POLL_SECONDS = 10L
    }
}
