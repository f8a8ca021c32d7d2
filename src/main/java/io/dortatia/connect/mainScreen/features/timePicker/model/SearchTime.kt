package io.dortatia.connect.mainScreen.features.timePicker.model

import schedule.ArriveOrDepart
import java.util.Calendar

/**
 * The time the main screen's route searches are for, as the time picker set it: no time departs
 * now. [at] is the time in the ISO-8601 form the search sends.
 */
class SearchTime {
    var time: Calendar? = null
    var at: String? = null
    var by = ArriveOrDepart.DEPARTURE

    /** The search's "by" value. */
    val byValue: String get() = by.name.lowercase()
}
