package ui.textchange

import android.widget.TextView
import com.jakewharton.rxbinding3.InitialValueObservable

/**
 * Create an observable which emits on every text change of a TextView.
 *
 * *Warning:* Values will be emitted on the main thread.
 *
 * *Note:* The current text of the view serves as the initial value.
 */
fun TextView.textChanges(): InitialValueObservable<CharSequence> {
    // Each call returns a new observable bound to this view.
    return TextChangeObservable(this)
}
