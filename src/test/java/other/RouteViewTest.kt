/*
 * Clicking the only ride-history row must open RouteViewActivity, which lists its route's stops
 * one per line. Host.followNextActivity starts the activity that the click requested, and the test
 * waits for two lines before checking the first stop.
 */
package other

import io.dortatia.connect.rideHistory.view.RideHistoryActivity
import io.dortatia.connect.rideHistory.view.RouteViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.Host

@RunWith(RobolectricTestRunner::class)
class RouteViewTest : OtherScreenTest() {
    @Test fun aRideHistoryRowOpensTheStopsOfItsVehicleRoute() {
        book(signIn("route@example.com"))
        val history = Host.launch(RideHistoryActivity::class.java)
        assertTrue(Host.runUntil { history.binding.rideHistoryList.childCount == 1 })
        history.binding.rideHistoryList.getChildAt(0).performClick()
        val screen = Host.followNextActivity() as RouteViewActivity
        // The text is split with lines(), so two stops give exactly two lines.
        assertTrue(Host.runUntil { screen.binding.routeStopsText.text.lines().size == 2 })
        assertEquals("King Fahd Road", screen.binding.routeStopsText.text.lines()[0])
    }
}
