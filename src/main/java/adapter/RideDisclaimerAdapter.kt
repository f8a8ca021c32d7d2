/*
 * Shows ride notices in a RecyclerView, one row per notice. submitList swaps the whole list and
 * redraws every row; each row takes its icon and message from its model.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.ride.model.RideBookingRequestDisclaimerModel

/** The notices of a requested or reserved ride: one icon-and-text row each. */
class RideDisclaimerAdapter : RecyclerView.Adapter<RideDisclaimerAdapter.DisclaimerViewHolder>() {

    private var disclaimers = emptyList<RideBookingRequestDisclaimerModel>()

    /**
     * Every row redraws, whether or not its notice changed.
     */
    fun submitList(list: List<RideBookingRequestDisclaimerModel>) {
        disclaimers = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DisclaimerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ride_disclaimer, parent, false))

    override fun onBindViewHolder(holder: DisclaimerViewHolder, position: Int) = holder.bind(disclaimers[position])

    override fun getItemCount() = disclaimers.size

    class DisclaimerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(disclaimer: RideBookingRequestDisclaimerModel) {
            // The icon field is a drawable resource id. Both views are looked up again on every
            // bind, because the holder keeps no references to them.
            itemView.findViewById<ImageView>(R.id.rideDisclaimerIcon).setImageResource(disclaimer.icon)
            itemView.findViewById<TextView>(R.id.rideDisclaimerText).text = disclaimer.message
        }
    }
}
