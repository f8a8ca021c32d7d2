/*
 * Renders a vertical list of ride segments using three row layouts chosen by segment type.
 * getItemViewType maps each segment's type to a companion constant, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then lets the chosen holder fill its own views.
 * The list is replaced wholesale through setSegments or its alias submitList, which rebinds every
 * row.
 */
package route.display

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModel
import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModelType
import io.dortatia.connect.utils.visibilityOfNonEmpty
import java.util.Locale

class RideSegmentAdapter : RecyclerView.Adapter<RideSegmentAdapter.SegmentViewHolder>() {

    private var segments = emptyList<RideDetailSegmentModel>()

    override fun onBindViewHolder(holder: SegmentViewHolder, position: Int) {
        holder.bind(segments[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SegmentViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)

        // Any value other than the waypoint and destination constants, including VIEW_TYPE_MAIN,
        // falls through to the main segment layout.
        return when (viewType) {
            VIEW_TYPE_WAYPOINT -> {
                val waypointView =
                    layoutInflater.inflate(
                        R.layout.item_ride_details_waypoint,
                        parent,
                        false
                    )
                WaypointViewHolder(waypointView)
            }
            VIEW_TYPE_DESTINATION -> {
                val destination = layoutInflater
                    .inflate(R.layout.item_ride_details_destination, parent, false)
                DestinationViewHolder(destination)
            }
            else -> {
                val mainView = layoutInflater
                    .inflate(R.layout.item_ride_details_main, parent, false)
                MainSegmentViewHolder(mainView)
            }
        }
    }

    /**
     * Stores the caller's list reference and calls notifyDataSetChanged, so all rows rebind and
     * there is no per-item diffing.
     */
    fun setSegments(segmentModelsList: List<RideDetailSegmentModel>) {
        segments = segmentModelsList
        notifyDataSetChanged()
    }

    fun submitList(segmentModelsList: List<RideDetailSegmentModel>) = setSegments(segmentModelsList)

    override fun getItemCount() = segments.size

    /**
     * Pickup, walk and waypoint segments share the waypoint row, and only dropoff uses the
     * destination row. Because this when is an expression with no else, a new segment type will
     * not compile until it is mapped here.
     */
    override fun getItemViewType(position: Int) = when (segments[position].type) {
        RideDetailSegmentModelType.WAYPOINT, RideDetailSegmentModelType.PICKUP, RideDetailSegmentModelType.WALK -> VIEW_TYPE_WAYPOINT
        RideDetailSegmentModelType.MAIN -> VIEW_TYPE_MAIN
        RideDetailSegmentModelType.DROPOFF -> VIEW_TYPE_DESTINATION
    }

    abstract class SegmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(rideDetailSegmentModel: RideDetailSegmentModel)
    }

    class WaypointViewHolder(view: View) : SegmentViewHolder(view) {
        override fun bind(rideDetailSegmentModel: RideDetailSegmentModel) {
            with(itemView) {
                findViewById<TextView>(R.id.waypointTitleTextView).text = rideDetailSegmentModel.title
                findViewById<TextView>(R.id.waypointEstimatedTimeTextView).text =
                    rideDetailSegmentModel.estimatedTime
                findViewById<TextView>(R.id.waypointLatestTimeTextView).text = rideDetailSegmentModel.latestTime
                findViewById<TextView>(R.id.waypointLatestTimeTextView).visibility =
                    rideDetailSegmentModel.latestTime.visibilityOfNonEmpty
                // The icon resource and its tint are applied only when the model supplies them,
                // while the content description is always set.
                findViewById<ImageView>(R.id.waypointIconImageView).apply {
                    contentDescription = rideDetailSegmentModel.segmentIconDescription
                    rideDetailSegmentModel.segmentIconResId?.let { setImageResource(it) }
                    rideDetailSegmentModel.color?.let { setColorFilter(it) }
                }
            }
        }
    }

    /**
     * Uses the same view ids as the waypoint row but binds only the title and icon, with no time
     * fields.
     */
    class DestinationViewHolder(view: View) : SegmentViewHolder(view) {
        override fun bind(rideDetailSegmentModel: RideDetailSegmentModel) {
            with(itemView) {
                findViewById<TextView>(R.id.waypointTitleTextView).text = rideDetailSegmentModel.title
                findViewById<ImageView>(R.id.waypointIconImageView).apply {
                    contentDescription = rideDetailSegmentModel.segmentIconDescription
                    rideDetailSegmentModel.segmentIconResId?.let { setImageResource(it) }
                    rideDetailSegmentModel.color?.let { setColorFilter(it) }
                }
            }
        }
    }

    class MainSegmentViewHolder(view: View) : SegmentViewHolder(view) {
        override fun bind(rideDetailSegmentModel: RideDetailSegmentModel) {
            with(itemView) {
                findViewById<View>(R.id.topDivider).visibility = View.GONE
                findViewById<View>(R.id.bottomDivider).visibility = View.GONE
                findViewById<TextView>(R.id.mainSegmentTitleTextView).text = rideDetailSegmentModel.title
                // Lowercases only the first character for screen readers. Locale.ROOT makes the
                // result independent of the device language: for example, "Bus 12" becomes "bus
                // 12", and an empty title stays empty.
                val accessibilityContentDescription =
                    rideDetailSegmentModel.title.replaceFirstChar {
                        it.lowercase(Locale.ROOT)
                    }
                findViewById<TextView>(R.id.mainSegmentTitleTextView).contentDescription = accessibilityContentDescription

                // The background must be set before the tint below, because the tint mutates
                // whatever drawable the view holds at that moment.
                findViewById<TextView>(R.id.mainSegmentTitleTextView).setBackgroundResource(rideDetailSegmentModel.segmentNameBackgroundResId)
                findViewById<TextView>(R.id.mainSegmentSubtitleTextView).text = rideDetailSegmentModel.subtitle
                // The line and the title badge share the segment color. mutate() gives this view
                // its own drawable state so the tint does not reach other views using the same
                // resource, and the cast requires a GradientDrawable.
                rideDetailSegmentModel.color?.let {
                    findViewById<View>(R.id.mainSegmentLineView).setBackgroundColor(it)
                    (findViewById<TextView>(R.id.mainSegmentTitleTextView).background.mutate() as GradientDrawable).setColor(it)
                }
            }
        }
    }

    companion object {
        /**
         * Values returned by getItemViewType and matched in onCreateViewHolder, so the two must
         * stay in step.
         */
        const val VIEW_TYPE_WAYPOINT = 0
        const val VIEW_TYPE_MAIN = 1
        const val VIEW_TYPE_DESTINATION = 2
    }
}
