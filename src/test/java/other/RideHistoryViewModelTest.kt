/*
 * Calls RideHistoryViewModel.fetchRideHistory directly and reads its history LiveData. fetch makes
 * a new model for each call, observes it forever so values arrive without a lifecycle owner, asks
 * for page 1 and waits for a value; it returns null if the wait times out. Empty dates return
 * every booking, and a January 2020 range returns none.
 */
package other

import androidx.lifecycle.Observer
import io.dortatia.connect.rideHistory.model.RideHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.Host
import viewmodel.RideHistoryViewModel

@RunWith(RobolectricTestRunner::class)
class RideHistoryViewModelTest : OtherScreenTest() {

    private fun fetch(userId: String, token: String, from: String, to: String): RideHistory? {
        val viewModel = RideHistoryViewModel()
        var page: RideHistory? = null
        // observeForever needs no lifecycle owner; the observer only sets page.
        viewModel.history.observeForever(Observer { page = it })
        viewModel.fetchRideHistory(app, app.resources, userId, token, 1, from, to)
        Host.runUntil { page != null }
        return page
    }

    @Test fun pageOfPastRidesAndTheDateRange() {
        val user = signIn("history@example.com")
        book(user)
        val all = fetch(user.id, user.token, "", "")!!
        assertEquals(1, all.total_pages)
        assertEquals("King Fahd Rd, Riyadh", all.bookings.single().pickupAddress)
        // The range strings use the "yyyy-MM-dd HH:mm:ss" form.
        assertTrue(fetch(user.id, user.token, "2020-01-01 00:00:00", "2020-01-31 23:59:59")!!.bookings.isEmpty())
    }
}
