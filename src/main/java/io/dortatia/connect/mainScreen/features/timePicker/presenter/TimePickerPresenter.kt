package io.dortatia.connect.mainScreen.features.timePicker.presenter

import app.booking.RideViewModel
import app.timepicker.mapper.CalendarMapper
import features.mainscreen.contract.MainScreenSection
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.timePicker.model.DateModel
import io.dortatia.connect.mainScreen.features.timePicker.model.SearchTime
import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel
import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import schedule.ArriveOrDepart
import java.util.Calendar

/**
 * The time picker: a day of the coming week and a time of day, to depart at or arrive by.
 * Confirming keeps the choice for the route searches and, over the results, searches again;
 * "depart now" drops it.
 */
class TimePickerPresenter(
    private val view: TimePickerView,
    private val searchTime: SearchTime,
    private val rideViewModel: RideViewModel,
    private val mainScreenView: MainScreenView,
    private val dateMapper: CalendarMapper<DateModel>,
    private val timeMapper: CalendarMapper<TimeModel>,
    private val isoMapper: CalendarMapper<String>
) {
    private val disposables = CompositeDisposable()
    private var days: List<DateModel> = emptyList()

    /** Each time the picker shows, it offers the days from today and the chosen time (or now). */
    fun start() {
        disposables.add(mainScreenView.observeScreen().filter { it == MainScreenSection.TIME_PICKER }.subscribe { show() })
    }

    private fun show() {
        val now = Calendar.getInstance()
        days = (0 until DAYS).map { day -> dateMapper.mapDataModelToViewModel((now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, day) }) }
        val chosen = searchTime.time?.takeIf { it.after(now) }
        val chosenDay = chosen?.get(Calendar.DAY_OF_YEAR)
        view.showDates(days, days.indexOfFirst { Calendar.getInstance().apply { timeInMillis = it.timestamp }.get(Calendar.DAY_OF_YEAR) == chosenDay }.coerceAtLeast(0))
        view.showTime(timeMapper.mapDataModelToViewModel(chosen ?: now))
        view.showArriveBy(searchTime.by == ArriveOrDepart.ARRIVAL)
    }

    fun onConfirmClick(day: Int, time: TimeModel, arriveBy: Boolean) {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = days[day].timestamp
            set(Calendar.HOUR_OF_DAY, time.hour)
            set(Calendar.MINUTE, time.minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        choose(calendar, if (arriveBy) ArriveOrDepart.ARRIVAL else ArriveOrDepart.DEPARTURE)
    }

    fun onDepartNowClick() = choose(null, ArriveOrDepart.DEPARTURE)

    fun onCloseClick() = mainScreenView.hideTimeSlot()

    private fun choose(time: Calendar?, by: ArriveOrDepart) {
        searchTime.time = time
        searchTime.at = time?.let { isoMapper.mapDataModelToViewModel(it) }
        searchTime.by = by
        mainScreenView.closeTimeSlot()
        // opened over the results (a route error asks for another time): the routes for the new time
        if (mainScreenView.currentScreen() == MainScreenSection.RESULTS || mainScreenView.currentScreen() == MainScreenSection.MULTI_RESULT) {
            disposables.add(rideViewModel.searchRoutes(searchTime.at, searchTime.byValue).subscribeOn(Schedulers.io()).subscribe({}, {}))
        }
    }

    companion object {
        /** The days offered: today and the six after it. */
        const val DAYS = 7
    }
}
