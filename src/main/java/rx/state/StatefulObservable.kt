package rx.state

import com.jakewharton.rxbinding3.InitialValueObservable
import io.reactivex.Observer

/**
 * Observable that prepares each subscribing observer and then emits the current [value] to it.
 */
abstract class StatefulObservable<T :Any> : InitialValueObservable<T>() {
    protected abstract fun prepare(observer: Observer<in T>)
    protected abstract val value: T
    override fun subscribeListener(observer: Observer<in T>) = prepare(observer)
    override val initialValue: T get() = value

    /**
     * Each subscriber is prepared first, then immediately receives the current value.
     */
    override fun subscribeActual(observer: Observer<in T>) {
        prepare(observer)
        observer.onNext(value)
    }
}
