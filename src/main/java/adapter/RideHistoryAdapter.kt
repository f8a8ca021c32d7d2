package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import io.dortatia.connect.rideHistory.model.Bookings

/** One row per past booking: pickup time, the two addresses, price and status. */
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
        bookings = ArrayList(newBookings)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ride_history, parent, false))

    override fun onBindViewHolder(holder: BookingViewHolder, position: Int) {
        val booking = bookings[position]
        holder.pickupTimeText.text = booking.pickupTime.orEmpty()
        holder.pickupAddressText.text = booking.pickupAddress.orEmpty()
        holder.dropoffAddressText.text = booking.dropoffAddress.orEmpty()
        holder.priceText.text = booking.price.orEmpty()
        holder.statusText.text = booking.status
    }

    override fun getItemCount() = bookings.size
}
