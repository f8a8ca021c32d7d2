/*
 * RecyclerView adapter that shows selectable options, each an icon with a content description, and
 * reports taps through the onModeSelected callback. updateModels swaps in a whole new list and
 * redraws every item. getItemViewType gives the first and last positions their own layouts. Each
 * holder then binds the model's icon, selection and accessibility state.
 */
package app.evderel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.evdeRel.model.EvdeRelModel
import io.dortatia.connect.utils.setAccessibilityActionFromResource

class EvdeRelAdapter : RecyclerView.Adapter<EvdeRelAdapter.ModeViewHolder>() {

    private var models: List<EvdeRelModel> = emptyList()
    /**
     * Called with the tapped holder's adapter position. The default does nothing, so taps are
     * ignored until a caller assigns it.
     */
    var onModeSelected = { position: Int -> }
    override fun onBindViewHolder(holder: ModeViewHolder, position: Int) = holder.bind(models[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            FIRST_VIEW_TYPE -> ModeViewHolder(inflater.inflate(R.layout.item_mode_comparison_first, parent, false))
            LAST_VIEW_TYPE -> ModeViewHolder(inflater.inflate(R.layout.item_mode_comparison_last, parent, false))
            else -> ModeViewHolder(inflater.inflate(R.layout.item_mode_comparison_normal, parent, false))
        }
    }

    /**
     * Keeps the caller's list reference without copying it and triggers a full rebind, since no
     * per-item diff is computed.
     */
    fun updateModels(newModelComparisonModelList: List<EvdeRelModel>) {
        models = newModelComparisonModelList
        notifyDataSetChanged()
    }

    override fun getItemCount() = models.size


    /**
     * With one item, position 0 matches first before last, so it gets FIRST_VIEW_TYPE. With three
     * items, 0 is first, 2 is last and 1 is middle.
     */
    override fun getItemViewType(position: Int) =
        when (position) {
            models.indices.first -> FIRST_VIEW_TYPE
            models.indices.last -> LAST_VIEW_TYPE
            else -> MIDDLE_VIEW_TYPE
        }

    inner class ModeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener { onModeSelected(absoluteAdapterPosition) }
        }

        fun bind(item: EvdeRelModel) {
            with(itemView) {
                findViewById<ImageView>(R.id.evdeRelImage).setImageResource(item.iconResId)
                itemView.isSelected = item.isSelected
                contentDescription = item.contentDescription
                // A selected item cannot be tapped again and loses its custom accessibility
                // action. Unselected items get the select action back, which matters because
                // holders are recycled between items.
                if (itemView.isSelected) {
                    isClickable = false
                    accessibilityDelegate = null
                } else {
                    isClickable = true
                    setAccessibilityActionFromResource(R.string.select_transport_mode_action)
                }
            }
        }
    }

    companion object {
        private const val FIRST_VIEW_TYPE = 0
        private const val LAST_VIEW_TYPE = 1
        private const val MIDDLE_VIEW_TYPE = 2
    }
}
