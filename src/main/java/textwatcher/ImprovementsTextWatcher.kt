/*
 * Forwards the text after each edit to a subject, which the feedback presenter observes.
 */
package textwatcher

import android.text.Editable
import android.text.TextWatcher
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/** Reports every change of the improvements text. */
class ImprovementsTextWatcher @Inject constructor() : TextWatcher {

    /**
     * A PublishSubject, so subscribers get only changes made after they subscribe.
     */
    private val changes = PublishSubject.create<String>()

    /**
     * Hides the subject, so callers cannot cast the result back and push values.
     */
    fun textChanges(): Observable<String> = changes.hide()

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is reported as an empty string.
        changes.onNext(s?.toString().orEmpty())
    }
}
