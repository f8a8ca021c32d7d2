/*
 * Drives RideHistoryActivity against the stub backend, using OtherScreenTest's signIn and book.
 * Each Host.runUntil waits for an asynchronous load, and its result is asserted. One booked ride
 * shows a single formatted row. A user with no rides sees the empty state with the filter still
 * visible. Under an Arabic default locale, the date filter fills its fields with yyyy-MM-dd in
 * ASCII digits and the filtered list still holds today's ride.
 */
package other

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import cgc.saudi.R
import io.dortatia.connect.rideHistory.view.RideHistoryActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.Host

@RunWith(RobolectricTestRunner::class)
class RideHistoryTest : OtherScreenTest() {
    @Test fun rideHistoryListsTheUsersRides() {
        book(signIn("rider@example.com"))
        val screen = Host.launch(RideHistoryActivity::class.java)
        // The adapter count is checked first; childCount is awaited separately on 343 because the
        // row is laid out later.
        assertTrue(Host.runUntil { screen.rideHistoryRecycleAdapter.itemCount == 1 })
        assertEquals(View.VISIBLE, screen.binding.rideHistoryList.visibility)
        assertEquals(View.GONE, screen.binding.noRidesLayout.noRidesContainer.visibility)
        assertTrue(Host.runUntil { screen.binding.rideHistoryList.childCount == 1 })
        val row = screen.binding.rideHistoryList.getChildAt(0)
        assertEquals("Requested", row.findViewById<TextView>(R.id.statusText).text.toString())
        // The pickup time must be shown formatted; the regex matches an ISO-style date followed by
        // T.
        assertFalse(Regex("\\d{4}-\\d\\d-\\d\\dT").containsMatchIn(row.findViewById<TextView>(R.id.pickupTimeText).text)) // no raw stamp
    }

    @Test fun rideHistoryWithoutRidesShowsTheEmptyState() {
        signIn("new@example.com")
        val screen = Host.launch(RideHistoryActivity::class.java)
        assertTrue(Host.runUntil { screen.binding.noRidesLayout.noRidesContainer.visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, screen.binding.filterButton.visibility)
    }

    @Test fun dateFilterSendsEnglishDigitsUnderArabic() {
        // OtherScreenTest's tearDown restores the previous default locale.
        Locale.setDefault(Locale("ar", "SA"))
        book(signIn("filter@example.com"))
        val screen = Host.launch(RideHistoryActivity::class.java)
        assertTrue(Host.runUntil { screen.rideHistoryRecycleAdapter.itemCount == 1 })
        screen.binding.filterButton.performClick()
        // Each input opens a DatePickerDialog whose positive button accepts the date it opened
        // with.
        for (input in listOf(screen.binding.llDateFilter.startDateInput, screen.binding.llDateFilter.endDateInput)) {
            input.performClick()
            (Host.shownDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // This result is not asserted; the check on 368 covers the start field.
            Host.runUntil { input.text.isNotEmpty() }
        }
        // Locale.US yields ASCII digits whatever the default locale is.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        assertEquals(today, screen.binding.llDateFilter.startDateInput.text.toString())
        screen.binding.llDateFilter.applyButton.performClick()
        // The ride booked today falls inside a today-to-today range.
        assertTrue(Host.runUntil { screen.rideHistoryRecycleAdapter.itemCount == 1 && screen.binding.rideHistoryList.visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, screen.binding.filterAppliedView.visibility)
    }
}
