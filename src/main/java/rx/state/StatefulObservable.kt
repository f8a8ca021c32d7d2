package rx.state

import un.o_2
import un.t_2

/**
 * Observable that prepares each subscribing observer and then emits the current [value] to it.
 */
abstract class StatefulObservable<T :Any> : o_2<T>() {
    protected abstract fun prepare(observer: t_2<in T>)
    protected abstract val value: T

    /**
     * Each subscriber is prepared first, then immediately receives the current value.
     */
    override fun s0(observer: t_2<in T>) {
        prepare(observer)
        observer.onNext(value)
    }
}
