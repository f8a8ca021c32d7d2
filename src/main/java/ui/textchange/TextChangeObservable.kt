package ui.textchange

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.jakewharton.rxbinding3.InitialValueObservable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class TextChangeObservable(private val view: TextView) : InitialValueObservable<CharSequence>() {

    /**
     * Every subscription gets its own watcher on the view, so several subscribers each receive
     * every change.
     */
    override fun subscribeListener(observer: Observer<in CharSequence>) {
        val listener = TextChangeListener(view, observer)
        observer.onSubscribe(listener)
        view.addTextChangedListener(listener)
    }

    override val initialValue: CharSequence get() {
        return view.text
    }

    private class TextChangeListener(
            private val view: TextView,
            private val observer: Observer<in CharSequence>
    ) : MainThreadDisposable(), TextWatcher {

        override fun afterTextChanged(s: Editable) {}

        /**
         * Detaches this watcher from the view.
         */
        override fun onDispose() = view.removeTextChangedListener(this)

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
