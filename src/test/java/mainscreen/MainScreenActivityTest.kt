package mainscreen

import android.os.Bundle
import features.mainscreen.contract.MainScreenSection
import features.mainscreen.contract.ScreenLifecycleState
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ride.RideAction

@RunWith(RobolectricTestRunner::class)
class MainScreenActivityTest {

    @Test fun opensOnStartAndWalksSectionsBack() {
        val controller = Robolectric.buildActivity(MainScreenActivity::class.java,
            MainScreenActivity.newIntent(RuntimeEnvironment.getApplication())).setup()
        val screen = controller.get()
        val sections = screen.observeScreen().test()
        val lifecycle = screen.observeLifecycle().test()
        assertEquals(MainScreenSection.START, screen.currentScreen())

        screen.showRiderOptionsScreen()
        screen.showScreenTimePicker()
        screen.onBackPressed()
        screen.navigateBack()
        sections.assertValues(MainScreenSection.START, MainScreenSection.OPTIONS, MainScreenSection.TIME_PICKER,
            MainScreenSection.OPTIONS, MainScreenSection.START)

        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        controller.pause()
        lifecycle.assertValues(ScreenLifecycleState.RESUMED, ScreenLifecycleState.PAUSED)
    }

    @Test fun showNextRideExtraOpensTheRide() {
        val extras = Bundle().apply { putString("intent_extra_key", RideAction.SHOW_NEXT_RIDE.value) }
        val screen = Robolectric.buildActivity(MainScreenActivity::class.java,
            MainScreenActivity.createIntent(RuntimeEnvironment.getApplication(), extras)).setup().get()
        assertEquals(MainScreenSection.RIDING_EXPERIENCE, screen.currentScreen())
        assertFalse(screen.isFinishing)
    }
}
