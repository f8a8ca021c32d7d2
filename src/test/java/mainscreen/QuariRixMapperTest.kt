/*
 * Maps upcoming rides into card models and checks how status and pickup time decide the card's
 * button and status text, plus how the adapter rebinds a reused row. A fixed clock shares one
 * `now` between the rides' times, the mapper and the time formatter, so minute offsets give the
 * same result on every run.
 */
package mainscreen

import android.widget.FrameLayout
import android.widget.TextView
import app.quaririx.QuariRixAdapter
import app.quaririx.QuariRixMapper
import cgc.saudi.R
import io.dortatia.connect.data.price.Price
import io.dortatia.connect.data.ride.quariRix.UpcomingRide
import io.dortatia.connect.data.ride.quariRix.UpcomingRideLocation
import io.dortatia.connect.data.ride.quariRix.UpcomingRideLocations
import io.dortatia.connect.data.ride.quariRix.UpcomingRideWrapper
import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel.ActionButtonType
import io.dortatia.connect.utils.Clock
import io.dortatia.connect.utils.TaskTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class QuariRixMapperTest {
    private val now = System.currentTimeMillis()
    /**
     * Pins the clock to `now`, so pickup offsets are measured from the same instant the rides were
     * built with.
     */
    private val clock = object : Clock() { override fun currentTimeMillis() = now }
    private val resources = RuntimeEnvironment.getApplication().resources
    private val mapper = QuariRixMapper(resources, clock, TaskTimeFormatter(resources, clock))

    /**
     * Pickup comes minutesAway after now and drop-off 20 minutes later; a negative value puts the
     * pickup in the past.
     */
    private fun ride(status: String, minutesAway: Int) = UpcomingRideWrapper(UpcomingRide("req-$status", null, status, Price(1250, "SAR"),
        UpcomingRideLocations(UpcomingRideLocation("King Fahd Rd", Date(now + minutesAway * 60_000L)),
            UpcomingRideLocation("Airport Rd", Date(now + (minutesAway + 20) * 60_000L)))))

    @Test fun statusDecidesTheButtonAndTheCard() {
        // Destructuring relies on the mapper keeping the input order.
        val (soon, planned, cancelled, boarded) = mapper.mapDataModelToViewModel(
            listOf(ride("confirmed", 10), ride("confirmed", 120), ride("cancelled", 30), ride("in-vehicle", -5)))
        assertEquals(ActionButtonType.CANCELABLE, soon.actionButtonType)
        assertEquals("Planned", planned.rideStatus!!.statusText.toString())
        assertEquals(ActionButtonType.DISMISSIBLE, cancelled.actionButtonType)
        assertEquals(ActionButtonType.NONE, boarded.actionButtonType)
        assertEquals("King Fahd Rd", soon.pickupAddress)
        // The second UpcomingRide field is null, and the descriptions must not print it as "null".
        listOf(soon, planned, cancelled, boarded).forEach { assertFalse(it.contentDescription, "null" in it.contentDescription) }
    }

    /**
     * Binds a reused holder to a confirmed ride, then rebinds it to a completed one; the status
     * text and start drawable must be cleared.
     */
    @Test fun aRowReboundToARideWithoutAStatusShowsNoneOfTheLastOnesChip() {
        val (soon, completed) = mapper.mapDataModelToViewModel(listOf(ride("confirmed", 10), ride("completed", 10)))
        val adapter = QuariRixAdapter().apply { updateRides(listOf(soon)) }
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0).also { adapter.onBindViewHolder(it, 0) }
        adapter.updateRides(listOf(completed))
        adapter.onBindViewHolder(holder, 0)
        val status = holder.itemView.findViewById<TextView>(R.id.rideStatusTextView)
        assertEquals("", status.text.toString())
        assertEquals(null, status.compoundDrawablesRelative[0])
    }
}
