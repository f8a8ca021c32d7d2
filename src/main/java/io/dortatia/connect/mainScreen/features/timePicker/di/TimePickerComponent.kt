/*
 * Wires the time picker's layout through Dagger, with the activity's ViewHelper as the component
 * dependency and a TimePickerModule that carries the view. The component injects TimePickerLayout.
 * Each time the presenter is provided it gets the RideViewModel, Activity and Resources from the
 * ViewHelper, plus new date, time and calendar mappers. DateModelMapper is the only one of these
 * that takes Resources.
 */
package io.dortatia.connect.mainScreen.features.timePicker.di

import android.app.Activity
import android.content.res.Resources
import app.booking.RideViewModel
import app.routes.CalendarDateMapper
import app.timepicker.mapper.DateModelMapper
import app.timepicker.mapper.TimeModelMapper
import dagger.Component
import dagger.Module
import dagger.Provides
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.features.timePicker.presenter.TimePickerPresenter
import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerLayout
import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerView
import io.dortatia.connect.mainScreen.view.MainScreenActivity

/** Component of the time picker, on its activity's ViewHelper. */
@Component(dependencies = [ViewHelper::class], modules = [TimePickerModule::class])
interface TimePickerComponent {
    fun inject(layout: TimePickerLayout)

    @Component.Builder
    interface Builder {
        fun view(viewHelper: ViewHelper): Builder
        fun module(module: TimePickerModule): Builder
        fun build(): TimePickerComponent
    }
}

@Module
class TimePickerModule(private val view: TimePickerView) {

    /** The chosen time is kept by the main screen, whose searches use it. */
    @Provides
    fun providePresenter(rideViewModel: RideViewModel, activity: Activity, resources: Resources): TimePickerPresenter {
        // The cast requires a MainScreenActivity host, which is passed twice: once for its
        // searchTime and once as the MainScreenView. Any other host throws ClassCastException when
        // the presenter is provided.
        val screen = activity as MainScreenActivity
        return TimePickerPresenter(view, screen.searchTime, rideViewModel, screen, DateModelMapper(resources), TimeModelMapper(),
            CalendarDateMapper())
    }
}
