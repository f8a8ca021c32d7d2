/*
 * Checks three mappers under Robolectric against the app's real resources: the time picker's day
 * labels, the route search's ISO-8601 time and the bookings button's title. Each test builds its
 * mapper directly and asserts on the view model it returns, with no activity or backend involved.
 * The tests set the default locale or time zone they need themselves.
 */
package mainscreen

import android.graphics.Typeface
import android.text.style.StyleSpan
import app.routes.CalendarDateMapper
import app.timepicker.mapper.DateModelMapper
import bookings.BookingsButtonMapper
import io.dortatia.connect.data.ride.quariRix.UpcomingRideWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MainScreenMappersTest {
    private val resources = RuntimeEnvironment.getApplication().resources

    @Test fun pickerDaysAreTodayTomorrowThenTheDate() {
        // The expected weekday and month names are US English, so the default locale is fixed
        // first.
        Locale.setDefault(Locale.US)
        val mapper = DateModelMapper(resources)
        val day = Calendar.getInstance()
        assertEquals("Today", mapper.mapDataModelToViewModel(day).dateString)
        day.add(Calendar.DAY_OF_YEAR, 1)
        assertEquals("Tomorrow", mapper.mapDataModelToViewModel(day).dateString)
        // set(year, month, day) keeps the time of day from getInstance, so the timestamp check
        // compares against this same calendar's millis.
        day.set(2031, Calendar.MARCH, 7)
        val later = mapper.mapDataModelToViewModel(day)
        assertEquals("Fri, Mar 07, 2031", later.dateString)
        assertEquals(day.timeInMillis, later.timestamp)
    }

    @Test fun searchTimeIsIso8601WithOffset() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"))
        // clear() zeroes the seconds and millis, so the expected string ends in :00 seconds.
        val at = Calendar.getInstance().apply { clear(); set(2031, Calendar.MARCH, 7, 9, 30) }
        // the offset reads +03:00 on a device's ICU formatter and +0300 on the JVM's
        assertTrue(CalendarDateMapper().mapDataModelToViewModel(at).matches(Regex("2031-03-07T09:30:00\\+03:?00")))
        // Passing null makes later tests fall back to the system's default zone.
        TimeZone.setDefault(null)
    }

    @Test fun bookingsButtonCountsRidesInBold() {
        val mapper = BookingsButtonMapper(resources)
        val two = mapper.mapDataModelToViewModel(listOf(UpcomingRideWrapper(), UpcomingRideWrapper()))
        assertEquals("2 booked rides", two.title.toString())
        // The bold span starts at the first character, which is the ride count.
        assertEquals(Typeface.BOLD, two.title.getSpans(0, 1, StyleSpan::class.java).single().style)
        assertEquals("2 booked rides", two.contentDescription)
        // A single ride uses its own wording, not the plural form with a count.
        assertEquals("You have one booked ride", mapper.mapDataModelToViewModel(listOf(UpcomingRideWrapper())).contentDescription)
    }
}
