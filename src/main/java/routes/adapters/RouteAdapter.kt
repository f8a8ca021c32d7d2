/*
 * Lists routes in one of two layouts, chosen by the transport mode's type, and keeps one selected
 * position that both layouts show through the root view's selected state. A click stores the
 * clicked row's position as selected, rebinds every row, then reports the route and its position
 * through onItemClick. The selected position starts at 0, so the first row is highlighted before
 * any click. Both holders cast their item to NormalRouteModel.
 */
package routes.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.NormalRouteBinding
import cgc.saudi.R
import app.ui.binding.SegmentRouteBinding

import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModelType

class RouteAdapter : ListAdapter<RouteModel, RouteAdapter.RouteViewHolder>(RouteDiffCallback()) {

    /**
     * Index into the current list. submitList does not change it.
     */
    private var selectedPosition: Int = 0
    var onItemClick: (RouteModel, Int) -> Unit = { _, _ -> }

    inner class NormalRouteViewHolder(private val binding: NormalRouteBinding) : RouteViewHolder(binding.root) {
        fun bindRoute(item: NormalRouteModel, position: Int) {
            binding.apply {
                dropoffDateTextView.text = item.subtitle
                dropOffTimeTextView.text = item.dropOffText
                // The minutes string is formatted into the R.string.min resource.
                durationTimeTextView.text = root.context.getString(R.string.min, item.durationInMinutesString)
                costTextView.text = item.price
                // The position is captured when the row is bound, and the click listener uses that
                // captured value.
                root.isSelected = position == selectedPosition
                root.setOnClickListener {
                    setSelectedPosition(position)
                    onItemClick(item, position)
                }
            }
        }
    }

    inner class SegmentRouteViewHolder(private val binding: SegmentRouteBinding) :
        RouteViewHolder(binding.root) {
        fun bindRoute(item: NormalRouteModel, position: Int) {
            with(binding) {
                // Titles of the main segments joined with "+". For example, main segments titled A
                // and B give "A+B", and no main segments give an empty string.
                indicatorText.text = item
                    .segmentVerticalModels
                    .filter { it.type == SegmentVerticalModelType.VERTICAL_MAIN }
                    .joinToString(separator = "+", transform = { it.title })
                // Duration of the segment just before the first main segment; empty when there is none
                tripTitle.text = item.segmentVerticalModels.getOrNull(item.segmentVerticalModels.indexOfFirst { it.type == SegmentVerticalModelType.VERTICAL_MAIN } - 1)?.duration
                    ?: ""
                // Transport name of the first main segment, or empty when there is none.
                tripSubtitle.text = item.segmentVerticalModels.find { it.type == SegmentVerticalModelType.VERTICAL_MAIN }?.transportName ?: ""
                tripTime.text = root.context.getString(R.string.min, item.durationInMinutesString)

                root.isSelected = position == selectedPosition
                root.setOnClickListener {
                    setSelectedPosition(position)
                    onItemClick(item, position)
                }
            }
        }
    }

    /**
     * Common base that lets onCreateViewHolder return either layout and lets onBindViewHolder
     * dispatch on its concrete type.
     */
    abstract inner class RouteViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
        val item = getItem(position)
        /**
         * Only the two holder types in this file exist, so the when covers every holder this
         * adapter creates.
         */
        when (holder) {
            is NormalRouteViewHolder -> holder.bindRoute(item as NormalRouteModel, position)
            is SegmentRouteViewHolder -> holder.bindRoute(item as NormalRouteModel, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder {
        // View type 0 comes from a rideshare route, and any other value selects the segment
        // layout.
        return if (viewType == 0) {
            val binding = NormalRouteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            NormalRouteViewHolder(binding)
        } else {
            val binding = SegmentRouteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SegmentRouteViewHolder(binding)
        }
    }

    // Rideshare routes use the normal layout, all others the segment layout
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The match is exact and case-sensitive. For example, "rideshare" gives 0, while
        // "Rideshare" or "bus" give 1.
        return if (item.transportMode.type == "rideshare") 0 else 1
    }

    fun getSelectedPosition(): Int {
        return this.selectedPosition
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // Rebinding every row clears the highlight on the old row and sets it on the new one.
        notifyDataSetChanged()
    }

    class RouteDiffCallback : DiffUtil.ItemCallback<RouteModel>() {
        override fun areItemsTheSame(oldItem: RouteModel, newItem: RouteModel): Boolean {
            // Items with the same id but changed fields are treated as one row whose contents
            // changed, so the row is updated in place.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: RouteModel, newItem: RouteModel): Boolean {
            return oldItem == newItem
        }
    }
}
