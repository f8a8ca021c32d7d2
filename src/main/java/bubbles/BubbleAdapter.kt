/*
 * Supplies a RecyclerView with bubble rows and reports which bubble was tapped. onCreateViewHolder
 * inflates the item layout, onBindViewHolder passes the model at each position to the holder, and
 * bind fills the text, icon, indicator and accessibility action and sets the click listener.
 * Clicks go into a PublishSubject that is exposed as bubbleClicks, so subscribers see only clicks
 * made after they subscribe. updateBubbleModels swaps the whole list and redraws every row.
 */
package bubbles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cgc.saudi.R

import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleModel
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleType
import io.dortatia.connect.utils.setAnimatedText
import io.dortatia.connect.utils.visibilityOfNonEmpty

import io.reactivex.Observable

import io.reactivex.subjects.PublishSubject

class BubbleAdapter :
    RecyclerView.Adapter<BubbleAdapter.BubbleViewHolder>() {
    /**
     * A PublishSubject keeps nothing, so clicks made before anyone subscribes are lost; hide()
     * stops callers from casting the stream back and emitting into it.
     */
    private val bubbleClickSubject: PublishSubject<BubbleType> = PublishSubject.create()

    /**
     * Starts empty, so the list shows no rows until the first updateBubbleModels call.
     */
    private var bubbleModels: List<BubbleModel> = listOf()

    /**
     * Clicks on bubbles. Emits the type of the clicked bubble.
     *
     * @return stream of clicked bubble types
     */
    val bubbleClicks: Observable<BubbleType>
        get() = bubbleClickSubject.hide()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BubbleViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_bubble, parent, false)
        return BubbleViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: BubbleViewHolder,
        position: Int
    ) {
        // RecyclerView only asks for positions below getItemCount, so the index stays inside
        // bubbleModels.
        holder.bind(bubbleModels[position])
    }

    override fun getItemCount(): Int = bubbleModels.size

    /**
     * The list is held by reference rather than copied, so changing it later without calling this
     * again leaves the adapter out of sync.
     */
    fun updateBubbleModels(newBubbleModelList: List<BubbleModel>) {
        bubbleModels = newBubbleModelList
        // Without diffing, every row is rebound on each update, even rows that did not change.
        notifyDataSetChanged()
    }

    inner class BubbleViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(item: BubbleModel) {
            // Only bubbles that carry an accessibility action get a delegate; others drop the one a
            // recycled view may still hold.
            item.accessibilityAction?.let {
                // Exposes the bubble's custom accessibility action on its view
                view.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfo
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        // it is the action of the item bound when this delegate was made, so each
                        // bind needs a new delegate.
                        info.addAction(it)
                    }
                })
            } ?: view.setAccessibilityDelegate(null)

            with(view.findViewById<TextView>(R.id.bubbleTextView)) {
                setAnimatedText(item.text)
            }
            view.findViewById<TextView>(R.id.bubbleTextView).contentDescription = item.contentDescription
            view.findViewById<ImageView>(R.id.bubbleIconImageView).setImageResource(item.iconResource)
            // Each bind replaces the old listener, so a recycled view reports the type of the item
            // now bound to it.
            view.setOnClickListener { onItemClicked(item, it) }
            with(view.findViewById<TextView>(R.id.indicatorTextView)) {
                visibility = item.indicatorText.visibilityOfNonEmpty
                text = item.indicatorText
            }
        }

        private fun onItemClicked(
            item: BubbleModel,
            view: View
        ) {
            // Only the type is emitted, so subscribers cannot tell apart two bubbles of the same
            // type.
            bubbleClickSubject.onNext(item.type)
        }
    }
}
