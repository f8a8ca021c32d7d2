package ui.textchange

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

internal class TextChangeObservable(private val view: TextView) : gc.a_2<CharSequence>() {

    /**
     * Every subscription gets its own watcher on the view, so several subscribers each receive
     * every change.
     */
    override fun J0(observer: un.t_2<in CharSequence>) {
        val listener = TextChangeListener(view, observer)
        observer.a(listener)
        view.addTextChangedListener(listener)
    }

    override fun I0(): CharSequence {
        return view.text
    }

    private class TextChangeListener(
            private val view: TextView,
            private val observer: un.t_2<in CharSequence>
    ) : vn.a_2(), TextWatcher {

        override fun afterTextChanged(s: Editable) {}

        /**
         * Detaches this watcher from the view.
         */
        override fun b() = view.removeTextChangedListener(this)

        override fun beforeTextChanged(s: CharSequence,
                                       start: Int,
                                       count: Int,
                                       after: Int) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Changes arriving after disposal, before the watcher is removed, are dropped.
            if (!isDisposed()) {
                observer.onNext(s)
            }
        }

    }
}
