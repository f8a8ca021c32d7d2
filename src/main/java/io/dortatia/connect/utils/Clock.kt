package io.dortatia.connect.utils

import java.util.Calendar
import java.util.TimeZone

/**
 * The app's time source. Injected, so tests can give a fixed time.
 */
open class Clock {

    open fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** The same instant as currentTimeMillis (callers use both names). */
    fun now(): Long = currentTimeMillis()

    /** The current time in a calendar of the device's time zone. */
    open fun currentCalendar(): Calendar =
        Calendar.getInstance(TimeZone.getDefault()).apply { timeInMillis = currentTimeMillis() }

    /** The same as currentCalendar (callers use both names). */
    fun calendar(): Calendar = currentCalendar()

    val millisInDefaultTimezone: Long
        get() = calendarInDefaultTimezone.timeInMillis

    val calendarInDefaultTimezone: Calendar
        get() = currentCalendar()
}
