/*
 * Builds the time picker from feature_time_picker and moves its state both ways through
 * TimePickerPresenter. The presenter fills the day list, the clock and the depart/arrive choice
 * through the show methods. The buttons send closing, depart-now and the confirmed choice back to
 * it. Dagger injects the presenter in injectDependencies.
 */
package io.dortatia.connect.mainScreen.features.timePicker.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TimePicker
import android.widget.FrameLayout
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.timePicker.di.DaggerTimePickerComponent
import io.dortatia.connect.mainScreen.features.timePicker.di.TimePickerModule
import io.dortatia.connect.mainScreen.features.timePicker.model.DateModel
import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel
import io.dortatia.connect.mainScreen.features.timePicker.presenter.TimePickerPresenter
import javax.inject.Inject

/** The time picker screen: the day, the time of day, depart at or arrive by, "depart now". */
class TimePickerLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), TimePickerView {

    /**
     * Set by the component's inject call; as a lateinit property, it throws if read before that.
     */
    @Inject
    lateinit var timePickerPresenter: TimePickerPresenter

    init {
        LayoutInflater.from(context).inflate(R.layout.feature_time_picker, this, true)
        attachToView(context)
        setBackgroundResource(R.color.background_primary)
        // taps do not fall through to the views behind this screen
        isClickable = true
        val timePicker = findViewById<TimePicker>(R.id.timePicker)
        findViewById<View>(R.id.closeTimePickerButton).setOnClickListener { timePickerPresenter.onCloseClick() }
        findViewById<Button>(R.id.departNowButton).setOnClickListener { timePickerPresenter.onDepartNowClick() }
        findViewById<Button>(R.id.confirmTimeButton).setOnClickListener {
            // Sends the chosen day as an index into the dates last passed to showDates, the
            // clock's time, and whether arrive-by is checked; unchecked means depart at.
            timePickerPresenter.onConfirmClick(findViewById<NumberPicker>(R.id.datePicker).value,
                TimeModel(timePicker.minute, timePicker.hour), findViewById<RadioButton>(R.id.arriveByButton).isChecked)
        }
        // Runs after the listeners are set, so the presenter's first show calls reach fully wired
        // views.
        timePickerPresenter.start()
    }

    override fun View.injectDependencies() {
        DaggerTimePickerComponent.builder()
            .view(getViewHelper())
            .module(TimePickerModule(this@TimePickerLayout))
            .build()
            .inject(this@TimePickerLayout)
    }

    /**
     * dates must not be empty: maxValue would become -1, which NumberPicker rejects. For three
     * dates the range is 0..2 and selected picks one of them.
     */
    override fun showDates(dates: List<DateModel>, selected: Int) = with(findViewById<NumberPicker>(R.id.datePicker)) {
        // the labels go in after the range, which must fit them
        displayedValues = null
        minValue = 0
        maxValue = dates.size - 1
        displayedValues = dates.map { it.dateString }.toTypedArray()
        value = selected
    }

    override fun showTime(time: TimeModel) = with(findViewById<TimePicker>(R.id.timePicker)) {
        // TimePicker.hour takes 0 to 23, whether or not the clock shows 12-hour time.
        hour = time.hour
        minute = time.minute
    }

    override fun showArriveBy(arriveBy: Boolean) =
        findViewById<RadioButton>(if (arriveBy) R.id.arriveByButton else R.id.departAtButton).setChecked(true)
}
