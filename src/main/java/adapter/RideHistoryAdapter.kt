/*
 * Fills the booking history list. updateBookings replaces the data, and each row formats its
 * booking's fields. The status code becomes a localized label, and a tap starts RouteViewActivity
 * with the booking's route id.
 */
package adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import io.dortatia.connect.rideHistory.model.Bookings
import io.dortatia.connect.rideHistory.view.RouteViewActivity
import io.dortatia.connect.utils.formatIso8601AsLocal

/** One row per past booking: pickup time, the two addresses, price and status; a tap opens the ride's vehicle route. */
class RideHistoryAdapter(private val context: Context, private var bookings: ArrayList<Bookings>) :
    RecyclerView.Adapter<RideHistoryAdapter.BookingViewHolder>() {

    class BookingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val pickupTimeText: TextView = view.findViewById(R.id.pickupTimeText)
        val pickupAddressText: TextView = view.findViewById(R.id.pickupAddressText)
        val dropoffAddressText: TextView = view.findViewById(R.id.dropoffAddressText)
        val priceText: TextView = view.findViewById(R.id.priceText)
        val statusText: TextView = view.findViewById(R.id.statusText)
    }

    fun updateBookings(newBookings: List<Bookings>) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        bookings = ArrayList(newBookings)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ride_history, parent, false))

    override fun onBindViewHolder(holder: BookingViewHolder, position: Int) {
        val booking = bookings[position]
        // A missing pickup time is formatted as an empty string.
        holder.pickupTimeText.text = booking.pickupTime.orEmpty().formatIso8601AsLocal()
        holder.pickupAddressText.text = booking.pickupAddress.orEmpty()
        holder.dropoffAddressText.text = booking.dropoffAddress.orEmpty()
        holder.priceText.text = booking.price.orEmpty()
        holder.statusText.text = statusText(booking.status)
        holder.itemView.setOnClickListener {
            // A booking without a routeId ignores the tap. The extra key "routID" is spelled as
            // the route screen has to read it.
            booking.routeId?.let { context.startActivity(Intent(context, RouteViewActivity::class.java).putExtra("routID", it)) }
        }
    }

    /**
     * A status this method does not know is shown as it arrives. For example, "no_show" appears as
     * "no_show".
     */
    private fun statusText(status: String) = when (status) {
        "processing" -> context.getString(R.string.requested)
        "accepted" -> context.getString(R.string.other_ride_confirmed)
        "picked_up" -> context.getString(R.string.other_ride_on_board)
        "completed" -> context.getString(R.string.other_ride_completed)
        "rejected" -> context.getString(R.string.declined)
        "cancelled" -> context.getString(R.string.cancelled)
        else -> status
    }

    override fun getItemCount() = bookings.size
}
