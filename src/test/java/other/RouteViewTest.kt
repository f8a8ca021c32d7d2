package other

import android.content.Intent
import io.dortatia.connect.rideHistory.view.RouteViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.Host

@RunWith(RobolectricTestRunner::class)
class RouteViewTest : OtherScreenTest() {
    @Test fun routeViewShowsTheStopsOfTheVehicleRoute() {
        val routeId = book(signIn("route@example.com"))
        val screen = Host.launch(RouteViewActivity::class.java, Intent(app, RouteViewActivity::class.java).putExtra("routID", routeId))
        assertTrue(Host.runUntil { screen.binding.routeStopsText.text.lines().size == 2 })
        assertEquals("King Fahd Road", screen.binding.routeStopsText.text.lines()[0])
    }
}
