/*
 * Tests the countdown, the one-shot delay and the picker time mapper in virtual time. setUp routes
 * the computation scheduler to a TestScheduler and the io and main schedulers to trampoline, so
 * time moves only when a test advances it. tearDown resets both plugin sets so other tests see
 * real schedulers.
 */
package mainscreen

import app.timepicker.mapper.TimeModelMapper
import app.timer.DelayedTimer
import app.timer.TimerIntervalFactory
import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TimersAndPickerTest {
    private val scheduler = TestScheduler()

    @Before fun setUp() {
        // Timers that run on the computation scheduler only advance through advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test fun countdownTicksOncePerSecondThenCompletes() {
        // intervalRange(3) emits 1 at once and 2 after one second, so one second shows two values;
        // 3 and completion come after two seconds.
        val ticks = TimerIntervalFactory().intervalRange(3).test()
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        ticks.assertValues(1L, 2L).assertNotComplete()
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        ticks.assertValues(1L, 2L, 3L).assertComplete()
    }

    @Test fun delayedTimerFiresOnceAfterItsDelay() {
        // timerOnce takes milliseconds: nothing is emitted at 499 ms, and at 500 ms it emits 0 and
        // completes.
        val timer = DelayedTimer().timerOnce(500).test()
        scheduler.advanceTimeBy(499, TimeUnit.MILLISECONDS)
        timer.assertNoValues()
        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        timer.assertValue(0L).assertComplete()
    }

    @Test fun pickerTimeIsHourOfDayAndMinute() {
        // HOUR_OF_DAY 21 is expected back as hour 21, not a 12-hour value.
        val calendar = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 21); set(Calendar.MINUTE, 5) }
        assertEquals(TimeModel(minute = 5, hour = 21), TimeModelMapper().mapDataModelToViewModel(calendar))
    }
}
