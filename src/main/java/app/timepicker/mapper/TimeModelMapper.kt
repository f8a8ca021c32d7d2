/*
 * Extracts a Calendar's minute and hour into a TimeModel, passing minutes first.
 */
package app.timepicker.mapper

import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel
import java.util.Calendar

class TimeModelMapper: CalendarMapper<TimeModel> {

    override fun mapDataModelToViewModel(dataModel: Calendar): TimeModel {
        val minutes = dataModel.get(Calendar.MINUTE)
        // HOUR_OF_DAY uses the 24-hour clock, so 3 PM gives 15.
        val hours = dataModel.get(Calendar.HOUR_OF_DAY)
        return TimeModel(minutes, hours)
    }
}
