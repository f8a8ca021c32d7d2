package io.dortatia.connect.mainScreen.features.planner.plannerField

import android.text.Editable
import android.text.TextWatcher
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Emits a field's text on each change while active (text set by the app is not reported when paused). */
class PlannerTextWatcher : TextWatcher {

    private val changes = PublishSubject.create<String>()
    private var active = true

    fun textChanges(): Observable<String> = changes.hide()

    fun setActive(active: Boolean) {
        this.active = active
    }

    override fun afterTextChanged(s: Editable?) {
        if (active) changes.onNext(s?.toString().orEmpty())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
