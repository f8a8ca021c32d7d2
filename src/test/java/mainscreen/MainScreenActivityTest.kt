/*
 * Checks MainScreenActivity's section navigation, lifecycle reporting, forwarding of lifecycle
 * calls to the map and the SHOW_NEXT_RIDE intent extra under Robolectric. Each test builds the
 * activity with a Robolectric controller so it can drive lifecycle steps. It then reads the
 * streams the screen exposes and the HostMap shadows, which record what the map was told.
 */
package mainscreen

import android.os.Bundle
import android.os.Looper
import android.view.View
import cgc.saudi.R
import com.google.android.gms.maps.MapView
import features.mainscreen.contract.MainScreenSection
import features.mainscreen.contract.ScreenLifecycleState
import io.dortatia.connect.mainScreen.features.mapFeature.view.MapFeatureLayout
import io.dortatia.connect.mainScreen.features.ride.view.RideLayout
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import ride.RideAction
import stubs.host.HostMap
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenActivityTest {

    @Test fun opensOnStartAndWalksSectionsBack() {
        val controller = Robolectric.buildActivity(MainScreenActivity::class.java,
            MainScreenActivity.newIntent(RuntimeEnvironment.getApplication())).setup()
        val screen = controller.get()
        // Both streams are subscribed after setup and first emit the current value: START for
        // sections and RESUMED for lifecycle.
        val sections = screen.observeScreen().test()
        val lifecycle = screen.observeLifecycle().test()
        assertEquals(MainScreenSection.START, screen.currentScreen())

        screen.showRiderOptionsScreen()
        screen.showScreenTimePicker()
        // Back and navigateBack each step one section back, from TIME_PICKER to OPTIONS and then
        // from OPTIONS to START.
        screen.onBackPressed()
        screen.navigateBack()
        sections.assertValues(MainScreenSection.START, MainScreenSection.OPTIONS, MainScreenSection.TIME_PICKER,
            MainScreenSection.OPTIONS, MainScreenSection.START)

        // At START no section is left to go back to, so back finishes the activity.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        controller.pause()
        lifecycle.assertValues(ScreenLifecycleState.RESUMED, ScreenLifecycleState.PAUSED)
    }

    @Test fun theMapFollowsTheLifecycleTheRideSheetPadsItAndLeavingReleasesTheFeatures() {
        // The SHOW_NEXT_RIDE extra opens the screen with the ride sheet, which this test needs for
        // its padding.
        val extras = Bundle().apply { putString("intent_extra_key", RideAction.SHOW_NEXT_RIDE.value) }
        val controller = Robolectric.buildActivity(MainScreenActivity::class.java,
            MainScreenActivity.createIntent(RuntimeEnvironment.getApplication(), extras)).setup()
        val screen = controller.get()
        val map = screen.feature(MapFeatureLayout::class.java)!!
        val drawn = Shadow.extract<HostMap.Map>(map.googleMap)
        val ride = screen.feature(RideLayout::class.java)!!
        val sheet = ride.findViewById<View>(R.id.rideBottomSheet)
        val paddings = screen.observeMapPadding().test()
        // Lets layout and animations settle before the sheet is scrolled and again afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        sheet.scrollTo(0, 40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The bottom padding is the ride layout's height minus its peek area plus the scroll; a
        // 600 px layout with a 200 px peek area and a 40 px scroll gives 440.
        assertEquals(ride.height - ride.findViewById<View>(R.id.ridePeekArea).height + 40, drawn.bottomPadding)

        controller.saveInstanceState(Bundle())
        screen.onLowMemory()
        controller.pause().stop().destroy()
        assertEquals(listOf("onCreate", "onStart", "onResume", "onSaveInstanceState", "onLowMemory", "onPause", "onStop", "onDestroy"),
            Shadow.extract<HostMap.View>(map.findViewById<MapView>(R.id.mapView)).lifecycle)
        val reported = paddings.values().size
        sheet.scrollTo(0, 80) // the sheet's stream was released with the screen
        // No new padding value after the scroll shows the screen stopped listening to the sheet
        // when it was destroyed.
        assertEquals(reported, paddings.values().size)
    }

    @Test fun showNextRideExtraOpensTheRide() {
        val extras = Bundle().apply { putString("intent_extra_key", RideAction.SHOW_NEXT_RIDE.value) }
        val screen = Robolectric.buildActivity(MainScreenActivity::class.java,
            MainScreenActivity.createIntent(RuntimeEnvironment.getApplication(), extras)).setup().get()
        // The extra selects RIDING_EXPERIENCE as the first section, and the screen stays open.
        assertEquals(MainScreenSection.RIDING_EXPERIENCE, screen.currentScreen())
        assertFalse(screen.isFinishing)
    }
}
