package io.dortatia.connect.utils

import android.content.res.Resources
import cgc.saudi.R
import java.util.Date

/**
 * Says when a pickup or drop-off happens: "in 5 min" while it is less than an hour away, "at
 * 14:30" after that. FormattedTime.spans holds the part of the text to emphasise.
 */
class TaskTimeFormatter(private val resources: Resources, private val clock: Clock) {

    /** Which sentence the time goes into. */
    class Mode internal constructor(val inTimeRes: Int, val atTimeRes: Int)

    class FormattedTime(val text: String, val spans: Array<Any>) {
        fun text(): String = text
    }

    fun format(date: Date, mode: Mode): FormattedTime {
        val millisAway = date.time - clock.currentTimeMillis()
        return if (millisAway < HOUR_MILLIS) {
            val duration = TimeUtils.formatDuration(resources, millisAway)
            FormattedTime(resources.getString(mode.inTimeRes, duration), arrayOf(duration))
        } else {
            val time = date.formatShortTime()
            FormattedTime(resources.getString(mode.atTimeRes, time), arrayOf(time))
        }
    }

    companion object {
        private const val HOUR_MILLIS = 60 * 60 * 1000L

        @JvmStatic
        fun pickupMode() = Mode(R.string.task_time_pickup_in, R.string.task_time_pickup_at)

        /** The same as pickupMode (callers use both names). */
        @JvmStatic
        fun pickupStyle() = pickupMode()

        @JvmStatic
        fun dropoffMode() = Mode(R.string.task_time_dropoff_in, R.string.task_time_dropoff_at)

        @JvmStatic
        fun defaultStyle() = Mode(R.string.task_time_in, R.string.task_time_at)
    }
}
