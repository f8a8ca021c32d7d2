/*
 * Tests the app's date, duration, span, view, installation-id and API-client helpers under
 * controlled time zones and locales. Tests that change the default time zone or locale rely on the
 * @After hook, which restores the values captured when the test instance was created.
 */
package base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cgc.saudi.R
import io.dortatia.connect.utils.ApiClientManager
import io.dortatia.connect.utils.InstallationId
import io.dortatia.connect.utils.TimeUtils
import io.dortatia.connect.utils.colorUnderline
import io.dortatia.connect.utils.formatCount
import io.dortatia.connect.utils.formatIso8601
import io.dortatia.connect.utils.formatRelativeDay
import io.dortatia.connect.utils.formatTime
import io.dortatia.connect.utils.formatWithPattern
import io.dortatia.connect.utils.isNotNullOrEmpty
import io.dortatia.connect.utils.isTomorrow
import io.dortatia.connect.utils.roundToNearestMinute
import io.dortatia.connect.utils.setTextOrHide
import io.dortatia.connect.utils.slideInVertically
import io.dortatia.connect.utils.slideOutVertically
import io.dortatia.connect.utils.style
import io.dortatia.connect.utils.tryOrHandle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val res = app.resources
    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()

    @After
    fun restore() {
        TimeZone.setDefault(zone)
        Locale.setDefault(locale)
    }

    /**
     * Builds a Calendar in the default zone with every field cleared first, so milliseconds are
     * zero; months are zero-based, so 0 is January.
     */
    private fun at(y: Int, m: Int, d: Int, h: Int, min: Int, s: Int = 0) =
        Calendar.getInstance().apply { clear(); set(y, m, d, h, min, s) }

    @Test
    fun isoTimesKeepLatinDigitsUnderArabicAndTimesRoundToTheNearestMinute() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"))
        Locale.setDefault(Locale("ar", "SA"))
        // Under Arabic Saudi defaults the digits stay Latin and the Riyadh offset appears as +03.
        assertTrue(at(2024, 0, 5, 9, 3, 7).formatIso8601().startsWith("2024-01-05T09:03:07+03")) // the offset's form is the host's
        // A time 29 seconds past the minute rounds down to that minute, while 30 seconds past
        // rounds up to the next one.
        assertEquals(at(2024, 0, 5, 9, 3).time, at(2024, 0, 5, 9, 3, 29).time.roundToNearestMinute())
        assertEquals(at(2024, 0, 5, 9, 4).time, at(2024, 0, 5, 9, 3, 30).time.roundToNearestMinute())
    }

    @Test
    fun relativeDayLabelsNowTodayThisWeekAndDaysPastOrBeyondTheWeek() {
        fun inDays(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }
        // A calendar at the current moment is labelled with the now text.
        assertEquals(res.getString(R.string.now), Calendar.getInstance().formatRelativeDay(res))
        // Moving to 23:00 in the morning or to 00:00 in the afternoon keeps the time within today
        // but far from now, so the label is just the time.
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, if (get(Calendar.HOUR_OF_DAY) < 12) 23 else 0) }
        assertEquals(today.formatTime(), today.formatRelativeDay(res))
        assertTrue(isTomorrow(inDays(1)))
        val thisWeek = inDays(3) // the weekday's short name
        // Three days ahead is labelled with the short weekday name, a comma and the time.
        assertEquals("${java.text.SimpleDateFormat("EEE", java.util.Locale.getDefault()).format(thisWeek.time)}, ${thisWeek.formatTime()}",
            thisWeek.formatRelativeDay(res))
        for (other in listOf(inDays(7), inDays(-1))) // a week ahead or already past: day and month
            assertEquals("${other.formatWithPattern("dd MMM")}, ${other.formatTime()}", other.formatRelativeDay(res))
    }

    @Test
    fun durationsShowTheLargestUnitAndDayChecksFollowTheCalendar() {
        val minute = 60_000L
        // Anything under a minute, and any negative duration, shows the under-one-minute text.
        assertEquals("< 1 min", TimeUtils.formatDuration(res, 59_000))
        assertEquals("< 1 min", TimeUtils.formatDuration(res, -5 * minute))
        // Ninety minutes shows hours and minutes, a whole 120 minutes drops the minutes, and 26
        // hours shows only the day without the remaining 2 hours.
        assertEquals("1 h 30 min", TimeUtils.formatDuration(res, 90 * minute))
        assertEquals("2 h", TimeUtils.formatDuration(res, 120 * minute))
        assertEquals("1 day", TimeUtils.formatDuration(res, 26 * 60 * minute))
        assertEquals("", TimeUtils.formatDuration(res, null))
        // minutesBetween truncates, so 2 minutes minus 1 ms gives 1, and a null start gives 0.
        assertEquals(1, TimeUtils.minutesBetween(0, 2 * minute - 1))
        assertEquals(0, TimeUtils.minutesBetween(null, 5 * minute))

        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin")) // 2024-03-31 has 23 hours
        val saturday = at(2024, 2, 30, 12, 0).timeInMillis
        // isNextDay follows calendar days rather than 24-hour spans: noon on Saturday to 23:30 on
        // the short Sunday counts as the next day, while 23:59 on the same Saturday does not.
        assertTrue(TimeUtils.isNextDay(saturday, at(2024, 2, 31, 23, 30).timeInMillis))
        assertFalse(TimeUtils.isNextDay(saturday, at(2024, 2, 30, 23, 59).timeInMillis))
        // 23:59 on one day to 00:01 six days later is within six days, but noon to 00:01 seven
        // days later is not.
        assertTrue(TimeUtils.isWithinSixDays(at(2024, 2, 30, 23, 59).timeInMillis, at(2024, 3, 5, 0, 1).timeInMillis))
        assertFalse(TimeUtils.isWithinSixDays(saturday, at(2024, 3, 6, 0, 1).timeInMillis))
    }

    @Test
    fun spansGoOnTheFirstOccurrenceOfEachArgument() {
        // Each %s is filled in first, then a bold span covers the first occurrence of each
        // argument, so in "2 of 12 km" they cover 0..1 and 5..7.
        val text = "%s of %s km".style(Typeface.BOLD, "2", "12")
        assertEquals("2 of 12 km", text.toString())
        assertEquals(listOf(0 to 1, 5 to 7), text.getSpans(0, text.length, StyleSpan::class.java).map { text.getSpanStart(it) to text.getSpanEnd(it) })

        // The colour span and the underline span both cover the word terms, at 9..14 of the filled
        // text.
        val link = "Read the %s".colorUnderline(Color.RED, "terms")
        fun range(span: Class<*>) = (link.getSpans(0, link.length, span).single()).let { link.getSpanStart(it) to link.getSpanEnd(it) }
        assertEquals(9 to 14, range(ForegroundColorSpan::class.java))
        assertEquals(9 to 14, range(UnderlineSpan::class.java))
    }

    @Test
    fun viewAndValueHelpers() {
        val view = TextView(app)
        // Blank text hides the view with GONE, and non-blank text makes it visible and sets it.
        view.setTextOrHide("  ")
        assertEquals(View.GONE, view.visibility)
        view.setTextOrHide("Driver")
        assertEquals(View.VISIBLE to "Driver", view.visibility to view.text.toString())
        // formatCount shows <1 for zero and for negative counts.
        assertEquals(listOf("<1", "<1", "3"), listOf(0, -2, 3).map { it.formatCount() })
        // isNotNullOrEmpty is true for a single space and false for null.
        assertTrue(" ".isNotNullOrEmpty)
        assertFalse((null as String?).isNotNullOrEmpty)
        assertEquals(5, tryOrHandle { 5 })
        assertEquals(Unit, tryOrHandle({ }) { throw StackOverflowError() }) // errors too go to the handler
    }

    @Test
    fun theInstallationIdIsWrittenOnceAndReadBackByLaterInstances() {
        // A file name unique to each run keeps ids from earlier runs out of the test.
        val file = File(app.filesDir, "INSTALLATION-${System.nanoTime()}")
        val id = InstallationId(file).getInstallationId()
        // Parsing proves the id is a UUID, since an invalid string makes fromString throw.
        UUID.fromString(id)
        // A second instance on the same file returns the stored id instead of making a new one,
        // and the file holds exactly that text.
        assertEquals(id, InstallationId(file).getInstallationId())
        assertEquals(id, file.readText())
    }

    @Test
    fun aSlideInDoesNotCallTheSlideOutListenerAgain() {
        val view = View(app).apply { layoutParams = ViewGroup.MarginLayoutParams(10, 10) }
        var ends = 0
        view.slideOutVertically(100, object : AnimatorListenerAdapter() { override fun onAnimationEnd(a: Animator) { ends++ } })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.slideInVertically(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Only the slide-out ended through the listener; the slide-in that followed did not call
        // it a second time.
        assertEquals(1, ends)
    }

    @Test
    fun eachApiClientCarriesOnlyItsOwnHeaders() {
        // The passenger client is created first to show that its headers don't leak into the
        // connect client built after it.
        ApiClientManager.createPassengerRetrofit(app, res, "user-1", "token-1")
        val client = ApiClientManager.createConnectRetrofit(app, res, "user-2", "token-2").callFactory() as OkHttpClient
        assertEquals(1, client.interceptors().size)
    }
}
