package io.dortatia.connect.utils

import java.util.Calendar

/**
 * Day checks of DateUtils as an injectable object.
 */
class DateHelper {

    fun isToday(calendar: Calendar): Boolean = io.dortatia.connect.utils.isToday(calendar)

    fun isTomorrow(calendar: Calendar): Boolean = io.dortatia.connect.utils.isTomorrow(calendar)
}
