package io.dortatia.connect.mainScreen.features.timePicker.view

import base.BaseView
import io.dortatia.connect.mainScreen.features.timePicker.model.DateModel
import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel

/** The time picker's days, time of day and depart-at / arrive-by choice. */
interface TimePickerView : BaseView {
    fun showDates(dates: List<DateModel>, selected: Int)
    fun showTime(time: TimeModel)
    fun showArriveBy(arriveBy: Boolean)
}
