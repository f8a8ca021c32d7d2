/*
 * Turns a Calendar into a DateModel whose label reads "today" or "tomorrow" from resources. Any
 * other day is formatted as weekday, day, short month and year. The label is paired with the
 * calendar's epoch milliseconds.
 */
package app.timepicker.mapper

import android.content.res.Resources
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.timePicker.model.DateModel
import io.dortatia.connect.utils.formatWithPattern
import io.dortatia.connect.utils.isToday
import io.dortatia.connect.utils.isTomorrow
import java.util.Calendar

class DateModelMapper(private val resources: Resources): CalendarMapper<DateModel> {

    override fun mapDataModelToViewModel(dataModel: Calendar): DateModel {
        val dzHItemName: String
        when {
            isToday(dataModel) -> dzHItemName = resources.getString(R.string.today)
            isTomorrow(dataModel) -> dzHItemName = resources.getString(R.string.tomorrow)
            else -> dzHItemName = dataModel.formatWithPattern("E, dd MMM yyyy")
        }
        // Keeps the exact instant alongside the label, so the chosen time can be rebuilt.
        return DateModel(dzHItemName, dataModel.timeInMillis)
    }
}
