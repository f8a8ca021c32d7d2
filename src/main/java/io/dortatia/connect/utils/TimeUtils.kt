/*
 * Time helpers that work on epoch-millisecond values. They measure durations between two instants
 * that may be null, compare calendar days in the device's default time zone, and build a short
 * localized duration label from string resources. All members live in the companion object and it
 * holds no fields, so callers use them as TimeUtils functions with no setup or call order.
 */
package io.dortatia.connect.utils

import android.content.res.Resources
import cgc.saudi.R
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Suppress("TooManyFunctions")
class TimeUtils {

    companion object {

        /**
         * Returns end minus start, or 0 when either time is null. An end before the start gives a
         * negative value, which the callers pass through unchanged.
         */
        private fun durationMillis(startTime: Long?, endTime: Long?): Long {
            var duration = 0L
            if (startTime != null && endTime != null) {
                duration = endTime - startTime
            }
            return duration
        }

        /**
         * Truncates toward zero; for example, 119,999 ms gives 1 minute.
         */
        fun minutesBetween(startTime: Long?, endTime: Long?) =
            toMinutes(durationMillis(startTime, endTime))

        /**
         * Gives whole seconds narrowed to Int; for example, a start of 1,000 and an end of 3,500
         * give 2.
         */
        fun secondsBetween(startTime: Long?, endTime: Long?) =
            TimeUnit.MILLISECONDS.toSeconds(
                durationMillis(startTime, endTime)
            ).toInt()

        /**
         * Both times are cut to midnight in the default time zone. True only when the second
         * midnight is the calendar day after the first, so same-day or earlier times give false.
         */
        fun isNextDay(firstTime: Long, secondTime: Long): Boolean {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = firstTime
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val calendarEnd = Calendar.getInstance()
            calendarEnd.timeInMillis = secondTime
            calendarEnd.set(Calendar.HOUR_OF_DAY, 0)
            calendarEnd.set(Calendar.MINUTE, 0)
            calendarEnd.set(Calendar.SECOND, 0)
            calendarEnd.set(Calendar.MILLISECOND, 0)
            // The day after is found by the calendar, so a 23 or 25 hour day (DST) still counts.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            // Example: 23:59 on one day and 00:01 on the next both cut to midnights one day apart,
            // so the result is true even though the times are only two minutes apart.
            return calendar.timeInMillis == calendarEnd.timeInMillis
        }

        fun isSameDay(
            firstTime: Long,
            secondTime: Long
        ): Boolean {
            // Both Calendars use the default time zone, so the same pair of instants can fall on
            // one day on one device and on two days on another.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = firstTime
            val calendarEnd = Calendar.getInstance()
            calendarEnd.timeInMillis = secondTime
            return isSameDayCalendar(calendar, calendarEnd)
        }

        /**
         * Both times are cut to local midnight first, so only calendar days count. Monday 23:00
         * and the following Sunday 01:00 are six days apart and give true. A second time earlier
         * than the first gives a negative difference, which also gives true.
         */
        fun isWithinSixDays(firstTime: Long, secondTime: Long): Boolean {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = firstTime
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val calendarEnd = Calendar.getInstance()
            calendarEnd.timeInMillis = secondTime
            calendarEnd.set(Calendar.HOUR_OF_DAY, 0)
            calendarEnd.set(Calendar.MINUTE, 0)
            calendarEnd.set(Calendar.SECOND, 0)
            calendarEnd.set(Calendar.MILLISECOND, 0)
            val diff: Long = calendarEnd.timeInMillis - calendar.timeInMillis
            return diff <= TimeUnit.DAYS.toMillis(6)
        }

        fun formatDuration(resources: Resources, duration: Long?): String {
            var durationString: String? = null
            if (duration == null) {
                return durationString ?: ""
            }
            // Hours and minutes are remainders within the next larger unit. For example,
            // 90,000,000 ms is 1 day, 1 hour and 0 minutes.
            val days = TimeUnit.MILLISECONDS.toDays(duration)
            val hours = TimeUnit.MILLISECONDS.toHours(duration) % 24
            val minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % 60
            // When days is positive only the day text is shown, so 25 hours reads as the one-day
            // string.
            durationString = if (days > 0) {
                if (days.toInt() == 1) {
                    resources.getString(R.string.day, days)
                } else {
                    resources.getString(R.string.days, days)
                }
            } else if (hours > 0) {
                // Example: 5,400,000 ms is 1 hour 30 minutes, giving the one-hour text, a space,
                // then the minute text for "30"; with zero minutes the suffix is dropped.
                val hoursString = if (hours.toInt() == 1) {
                    resources.getString(R.string.hour, hours)
                } else {
                    resources.getString(R.string.hours, hours)
                }
                hoursString + if (minutes > 0) " " + resources.getString(
                    R.string.min,
                    minutes.toString()
                ) else ""
            } else if (minutes < 1) {
                resources.getString(R.string.less_than_min)
            } else {
                resources.getString(R.string.min, minutes.toString())
            }
            return durationString ?: ""
        }

        private fun isSameDayCalendar(oneCalendar: Calendar, anotherCalendar: Calendar): Boolean {
            // Era, year and day of year taken together identify one calendar date in each
            // Calendar's own zone.
            return oneCalendar.get(Calendar.ERA) == anotherCalendar.get(Calendar.ERA)
                    && oneCalendar.get(Calendar.YEAR) == anotherCalendar.get(Calendar.YEAR)
                    && oneCalendar.get(Calendar.DAY_OF_YEAR) == anotherCalendar.get(Calendar.DAY_OF_YEAR)
        }

        /**
         * Truncates to whole minutes and narrows the result to Int.
         */
        fun toMinutes(duration: Long): Int = TimeUnit.MILLISECONDS.toMinutes(duration).toInt()

    }

}
