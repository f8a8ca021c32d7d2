/*
 * Date and time helpers that format values for display or for the backend and that classify a
 * Calendar relative to the current moment. Display formatting funnels through formatShortTime and
 * formatWithBestPattern, which use the device locale and default time zone. formatRelativeDay
 * chains the checks isNow, isToday and isWithinNextWeek. Each of those checks is built on
 * isSameDay comparisons against fresh Calendar.getInstance() values.
 */
package io.dortatia.connect.utils

import android.content.Context
import android.content.res.Resources
import android.text.format.DateUtils
import cgc.saudi.R
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Date.formatNumericDate(context: Context): String {
    return DateUtils.formatDateTime(
            context,
            time,
            DateUtils.FORMAT_NO_YEAR or
                    DateUtils.FORMAT_NUMERIC_DATE
    )
}

fun Calendar.formatTime(): String {
    return time.formatShortTime()
}

fun Date.formatShortTime(): String {
    val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
    return timeFormat.format(this)
}

fun Calendar.formatIso8601(): String {
    // Formats in the default time zone, not the Calendar's own zone; Locale.ENGLISH keeps Latin
    // digits whatever the device language.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)
    return dateFormat.format(time)
}

/** A backend time stamp such as "2026-12-16T00:54:49Z" as date and time in the device's zone; other text as it is. */
fun String.formatIso8601AsLocal(): String {
    // "XXX" accepts "Z" or an offset such as "+03:00"; a stamp with fractional seconds, such as
    // one ending ":49.5Z", fails at the dot and comes back unchanged.
    val date = try {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH).parse(this)
    } catch (e: ParseException) {
        return this
    }
    return "${date.formatWithBestPattern("d MMM yyyy")}, ${date.formatShortTime()}"
}

fun Calendar.formatWithPattern(pattern: String): String {
    return time.formatWithBestPattern(pattern)
}

fun Date.formatWithBestPattern(pattern: String): String {
    val formattedPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern)
    val dateFormat = SimpleDateFormat(formattedPattern, Locale.getDefault())
    return dateFormat.format(this)
}

fun Calendar.formatRelativeDay(resources: Resources): String {
    // "now" wins first when the hour and minute match; a time later today that is not this minute
    // falls through to the plain time.
    if (isNow(this)) {
        return resources.getString(R.string.now)
    }

    val time = formatTime()
    // Only future days count, so yesterday fails both checks and gets the "dd MMM" form. Example:
    // on a Monday, next Sunday is 6 days ahead and shows as weekday plus time, while the Monday
    // after shows as date plus time.
    return if (isToday(this)) {
        time
    } else if (isWithinNextWeek(this)) {
        "${formatWithPattern("E")}, $time"
    } else {
        "${formatWithPattern("dd MMM")}, $time"
    }
}

/**
 * Check if the calendar is at the current day, hour and minute.
 * @return true if the calendar matches the current time
 */
fun isNow(calendar: Calendar): Boolean {
    val now = Calendar.getInstance()
    return isSameDay(now, calendar) and isSameTime(now, calendar)
}

/**
 * Check if two calendars represent the same day ie. day, month and year are the same.
 *
 * @return true if they are the same day
 */
fun isSameDay(calendar1: Calendar, calendar2: Calendar): Boolean {
    return (calendar1[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH]) and
            (calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH]) and
            (calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR])
}

fun isSameTime(calendar1: Calendar, calendar2: Calendar): Boolean {
    return (calendar1[Calendar.MINUTE] == calendar2[Calendar.MINUTE]) and
            (calendar1[Calendar.HOUR_OF_DAY] == calendar2[Calendar.HOUR_OF_DAY])
}

fun isToday(calendar: Calendar): Boolean {
    return isWithinNextDays(calendar, 0)
}

fun isTomorrow(calendar: Calendar): Boolean {
    return isWithinNextDays(calendar, 1)
}

private fun isWithinNextWeek(calendar: Calendar): Boolean {
    return isWithinNextDays(calendar, 6)
}

fun isWithinNextDays(calendar: Calendar, numberOfNextDays: Int): Boolean {
    // Inclusive range: 0 checks only today, 6 checks today plus the next six days, and a negative
    // count checks nothing and returns false.
    for (i in 0..numberOfNextDays) {
        val daysFromToday = Calendar.getInstance()
        daysFromToday.add(Calendar.DAY_OF_MONTH, i)
        if (isSameDay(daysFromToday, calendar)) {
            return true
        }
    }
    return false
}

fun Date.roundToNearestMinute(): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    // Adding 30 seconds before truncating rounds half up: 10:04:29.999 becomes 10:04:00, and
    // 10:04:30 becomes 10:05:00.
    calendar.add(Calendar.SECOND, 30)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time
}

fun Calendar.addMinutes(minutesFromNow: Int): Date {
    // This mutates the receiver as well as returning its new time, so a caller reusing the
    // Calendar sees the shift.
    add(Calendar.MINUTE, minutesFromNow)
    return time
}
