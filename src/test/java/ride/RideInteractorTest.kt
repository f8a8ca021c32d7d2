/*
 * Checks RideInteractor against an ApiClient built as a dynamic proxy that logs each call and
 * answers from fixed data, with ride persistence kept in Robolectric shared preferences. The
 * global BookingManager supplies the active request id and is cleared after every test. The first
 * test moves the request from pending to booked between fetches and reads the call log to see
 * which endpoints each fetch and the cancel used. The second shows that with no ride nothing
 * reaches the API.
 */
package ride

import android.content.Context
import app.api.ApiClient
import app.ride.RideInteractor
import booking.BookingManager
import com.google.gson.Gson
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.Booking
import io.dortatia.connect.data.ride.BookingRequest
import io.reactivex.Observable
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import persistence.Persister
import retrofit2.Response
import java.lang.reflect.Proxy

/** The current ride follows the request, then its booking; cancel hits the one that exists. */
@RunWith(RobolectricTestRunner::class)
class RideInteractorTest {

    /**
     * Each proxied call is logged as "name(args)"; a call with no arguments logs as "name(null)"
     * because args is then null.
     */
    private val calls = mutableListOf<String>()
    /**
     * Booking id that the fake request response carries; null keeps the request unbooked.
     */
    private var requestBookingId: String? = null

    private val api = Proxy.newProxyInstance(ApiClient::class.java.classLoader, arrayOf(ApiClient::class.java)) { _, method, args ->
        calls += "${method.name}(${args?.joinToString()})"
        when (method.name) {
            "getBookingRequest" -> Observable.just(BookedRide.BookingRequestWrapper(bookingRequest = BookingRequest(id = args!![0] as String, status = "accepted", bookingId = requestBookingId)))
            "getBooking" -> Observable.just(BookedRide.BookingWrapper(booking = Booking(id = args!![0] as String, status = "driving")))
            "cancelBooking", "cancelBookingRequest" -> Observable.just(Response.success<Void>(204, null))
            else -> Observable.just(Response.error<Void>(500, ResponseBody.create(null, "")))
        }
    } as ApiClient

    private val rides = RideInteractor(api, Persister(
        RuntimeEnvironment.getApplication().getSharedPreferences("ride", Context.MODE_PRIVATE), Gson()))

    /**
     * BookingManager is shared global state, so the request id set by one test must not reach the
     * next.
     */
    @After fun tearDown() = BookingManager.clear()

    @Test fun requestIsFollowedUntilItHasABookingThenTheBooking() {
        BookingManager.activeBookingRequestId = "r1"
        rides.fetchCurrentRide().test().assertValue { it is BookedRide.BookingRequestWrapper }
        requestBookingId = "b1"
        rides.fetchCurrentRide().test().assertValue { (it as BookedRide.BookingWrapper).booking.id == "b1" }
        rides.fetchCurrentRide().test()
        rides.cancelCurrentRide().test().assertValue { it.isSuccessful }
        // The third fetch and the cancel go straight to b1 with no getBookingRequest, so once the
        // request is booked the interactor keeps the booking id.
        assertEquals(listOf("getBookingRequest(r1)", "getBookingRequest(r1)", "getBooking(b1)", "getBooking(b1)", "cancelBooking(b1)"), calls)
    }

    @Test fun withoutARideNothingIsFetchedOrCancelled() {
        rides.clearCurrentRide()
        assertFalse(rides.hasCurrentRide())
        rides.fetchCurrentRide().test().assertError(IllegalStateException::class.java)
        rides.cancelCurrentRide().test().assertError(IllegalStateException::class.java)
        assertEquals(emptyList<String>(), calls)
    }
}
