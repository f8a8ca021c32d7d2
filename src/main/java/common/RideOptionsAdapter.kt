/*
 * Shows accessibility options in a RecyclerView. submitList swaps the whole list and redraws it,
 * and each row inflates item_ride_option and shows the option's icon and title.
 */
package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.routes.model.BookableAccessibilityOptionModel

/** The accessibility options booked for the ride, as icon-and-name chips. */
class RideOptionsAdapter : RecyclerView.Adapter<RideOptionsAdapter.OptionViewHolder>() {

    /**
     * The list starts empty, so the count is 0 until submitList is called.
     */
    private var options = emptyList<BookableAccessibilityOptionModel>()

    fun submitList(list: List<BookableAccessibilityOptionModel>) {
        options = list
        // Redraws every row because there is no item diffing; this is fine for short lists.
        notifyDataSetChanged()
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ride_option, parent, false))

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) = holder.bind(options[position])

    override fun getItemCount() = options.size

    class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(option: BookableAccessibilityOptionModel) {
            // The views are looked up by id on each bind, since the holder caches no references.
            itemView.findViewById<ImageView>(R.id.rideOptionIcon).setImageResource(option.iconResId)
            itemView.findViewById<TextView>(R.id.rideOptionName).text = option.title
        }
    }
}
