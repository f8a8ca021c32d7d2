/*
 * Adapts a Calendar to its ISO 8601 string form through the formatIso8601 extension, serving as
 * the CalendarMapper for strings.
 */
package app.routes

import app.timepicker.mapper.CalendarMapper
import io.dortatia.connect.utils.formatIso8601
import java.util.Calendar

class CalendarDateMapper : CalendarMapper<String> {

    override fun mapDataModelToViewModel(dataModel: Calendar): String {
        return dataModel.formatIso8601()
    }
}
