/*
 * Builds a once-per-second counting Observable for countdown timers.
 */
package app.timer

import java.util.concurrent.TimeUnit
import io.reactivex.Observable

class TimerIntervalFactory() {

    fun intervalRange(timerLength: Long): Observable<Long> {
        // Emits 1 through timerLength, the first immediately and then one per second; 3 emits 1,
        // 2, 3 over about two seconds. A length of 0 just completes.
        return Observable.intervalRange(1, timerLength, 0, 1, TimeUnit.SECONDS)
    }
}
