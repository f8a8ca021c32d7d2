/*
 * Shows the feedback form's reasons as pills in a RecyclerView. Each pill's selected state comes
 * from its model, and a tap is handed to the listener.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.userFeedback.model.ReasonPillModel
import javax.inject.Inject

/** The answers of the feedback form as selectable pills. */
class ReasonPillsRecyclerViewAdapter @Inject constructor() : RecyclerView.Adapter<ReasonPillsRecyclerViewAdapter.PillViewHolder>() {

    /**
     * Replaced as a whole by setReasonPills; the adapter never changes a pill's selection itself.
     */
    private var pills = emptyList<ReasonPillModel>()
    private var onClick: (ReasonPillModel) -> Unit = {}

    fun setOnReasonPillClickListener(listener: (ReasonPillModel) -> Unit) {
        onClick = listener
    }

    fun setReasonPills(reasonPills: List<ReasonPillModel>) {
        pills = reasonPills
        notifyDataSetChanged()
    }

    /**
     * The id is the hash of the pill's text, so two pills with equal text get equal ids.
     * RecyclerView uses these ids only when stable ids are turned on.
     */
    override fun getItemId(position: Int) = pills[position].text.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PillViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_reason_pill, parent, false) as TextView)

    override fun onBindViewHolder(holder: PillViewHolder, position: Int) {
        val pill = pills[position]
        holder.text.text = pill.text
        holder.text.isSelected = pill.isSelected
        // The listener gets the model as it was when the row was bound. Showing a new selection
        // state needs a new list through setReasonPills.
        holder.text.setOnClickListener { onClick(pill) }
    }

    override fun getItemCount() = pills.size

    class PillViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
