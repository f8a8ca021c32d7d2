package app.timer

import java.util.concurrent.TimeUnit
import un.o_2

class TimerIntervalFactory() {

    /**
     * timerLength goes through unchanged as the second argument, and the unit is seconds.
     */
    fun intervalRange2(timerLength: Long): o_2<Long> {
        return o_2.Y(1, timerLength, 0, 1, TimeUnit.SECONDS)
    }
}
