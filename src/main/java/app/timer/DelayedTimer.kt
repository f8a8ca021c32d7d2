/*
 * Wraps an Rx one-shot timer that waits the given milliseconds off the main thread, then emits a
 * single 0L on the main thread.
 */
package app.timer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DelayedTimer {

    /**
     * Disposing the subscription before the delay ends cancels the emission.
     */
    fun timerOnce(timeToDisplay: Long): Observable<Long> {
        return Observable.timer(timeToDisplay, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
    }

}
