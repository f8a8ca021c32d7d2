/*
 * Exercises three view-model mappers on hand-built route data: the request disclaimer under a
 * fixed clock, the mode-comparison chips, and the ticket rows. The route helper gives every route
 * one stop ten minutes after noon and one EUR fare, so only price and type vary between cases.
 */
package routes

import app.evderel.ModeComparisonModelMapper
import app.routes.RouteDisclaimerMapper
import io.dortatia.connect.data.price.Price
import io.dortatia.connect.data.price.formattedPrice
import io.dortatia.connect.data.routes.Fare
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.RouteResults
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.Stop
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.data.routes.TariffsWrapper
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModelMapper
import io.dortatia.connect.utils.Clock
import io.dortatia.connect.utils.formatShortTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RoutesMappersTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Noon today, so that a pick-up ten minutes on stays on the same day whenever the test runs. */
    private val noon = java.util.Calendar.getInstance().apply {
        set(java.util.Calendar.HOUR_OF_DAY, 12); set(java.util.Calendar.MINUTE, 0)
    }.timeInMillis

    /**
     * Builds a route with one segment, one stop and one fare; a null price gives a fare with no
     * Price, and the id simply copies the type.
     */
    private fun route(price: Int?, type: String = "rideshare") = Route(
        id = type, type = type,
        segments = listOf(Segment(stops = listOf(Stop(estimatedTimeRounded = Date(noon + 600_000))))),
        fares = listOf(Fare(price = price?.let { Price(it, "EUR") }))
    )

    @Test fun requestDisclaimerNamesThePickUpAndOnlyAPaidRideItsPrice() {
        // The clock is pinned to noon so the 12:10 pick-up is always compared with the same
        // instant, which keeps the word "today" in the title stable.
        val mapper = RouteDisclaimerMapper(app, app.resources, object : Clock() {
            override fun currentTimeMillis() = noon
        })
        val paid = mapper.mapDataModelToViewModel(route(1250))
        // The expected time is formatted from the same Date with the same helper, so the assertion
        // does not depend on the device's time format.
        val time = route(0).segments[0].stops[0].estimatedTimeRounded!!.formatShortTime()
        assertEquals("Pick-up around $time today", paid.title)
        assertTrue(paid.priceDisclaimer.toString().contains(Price(1250, "EUR").formattedPrice))
        // A zero price counts as free: its disclaimer carries no "pay" wording.
        assertFalse(mapper.mapDataModelToViewModel(route(0)).priceDisclaimer.toString().contains("pay"))
    }

    @Test fun comparisonBarHasOneChipPerTransportMode() {
        // Three routes, two of them rideshare, must give two chips in order of first appearance;
        // the second rideshare route adds none.
        val results = RouteResults(routes = listOf(route(1, "rideshare"), route(1, "public_transport"), route(2, "rideshare")))
        val modes = ModeComparisonModelMapper(app.resources).mapDataModelToViewModel(results).map { it.mode }
        assertEquals(listOf(TransportMode("rideshare", null), TransportMode("public_transport", null)), modes)
    }

    @Test fun ticketsKeepThePassengersAlreadyChosen() {
        val tariffs = TariffsWrapper(
            availableTariffs = listOf(Tariff("adult", "Adult"), Tariff("child", "Child")),
            selectedTariffs = listOf(Tariff("child", "Child", passengerCount = 2))
        )
        // Every available tariff becomes a row; a selected tariff contributes its passenger count,
        // here 2 for child, while the others get 0, and rows follow availableTariffs.
        assertEquals(
            listOf(TicketModel("adult", "Adult", 0), TicketModel("child", "Child", 2)),
            TicketModelMapper().mapDataModelToViewModel(tariffs)
        )
    }
}
