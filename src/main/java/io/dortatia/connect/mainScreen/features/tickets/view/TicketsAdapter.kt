/*
 * Lists tickets as plain TextViews built in code and passes gestures on to listeners that the
 * owner sets. setItems replaces the whole list and redraws every row. Each bound row captures its
 * ticket, so a tap reports the ticket as it was when the row was bound. Attaching to a
 * RecyclerView also attaches a swipe handler, which reports the swiped ticket and then rebinds the
 * row.
 */
package io.dortatia.connect.mainScreen.features.tickets.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel

/** Ticket rows: tap, long tap and a sideways swipe are reported with the row's ticket. */
class TicketsAdapter : RecyclerView.Adapter<TicketsAdapter.TicketViewHolder>() {

    private var items: List<TicketModel> = emptyList()
    /**
     * These start as no-ops, so gestures made before the setters are called are dropped.
     */
    private var onClick: (TicketModel) -> Unit = {}
    private var onLongClick: (TicketModel) -> Unit = {}
    private var onSwipe: (TicketModel) -> Unit = {}

    fun setItems(items: List<TicketModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnTicketClick(listener: (TicketModel) -> Unit) { onClick = listener }
    fun setOnTicketLongClick(listener: (TicketModel) -> Unit) { onLongClick = listener }
    fun setOnTicketSwipe(listener: (TicketModel) -> Unit) { onSwipe = listener }

    override fun getItemCount() = items.size

    /**
     * The id is derived from the hash of the tariff id. RecyclerView uses it only when stable ids
     * are enabled.
     */
    override fun getItemId(position: Int) = items[position].tariffId.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TicketViewHolder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Rows are at least 48 dp tall, converted to pixels by the screen density; for example,
        // density 3.0 gives 144 px.
        minHeight = (48 * resources.displayMetrics.density).toInt()
    })

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        val ticket = items[position]
        holder.text.text = ticket.title
        holder.text.setOnClickListener { onClick(ticket) }
        // Returning true consumes the long press, so a click does not also fire.
        holder.text.setOnLongClickListener { onLongClick(ticket); true }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The drag directions are 0, so only left and right swipes are handled and rows are never
        // reordered.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // getOrNull guards against NO_POSITION (-1) or a position past the end.
                // notifyItemChanged then redraws the swiped row in place, since the list only
                // changes when the owner next calls setItems.
                items.getOrNull(viewHolder.bindingAdapterPosition)?.let(onSwipe)
                notifyItemChanged(viewHolder.bindingAdapterPosition)
            }
        }).attachToRecyclerView(recyclerView)
    }

    class TicketViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
