/*
 * Lists phone numbers by operator name and hands the tapped row's intent to a callback set by the
 * owner. The click listener is attached once per view holder and resolves the item from the
 * holder's adapter position at tap time, so a recycled row reports the item it currently shows.
 * The callback defaults to a handler that ignores the intent.
 */
package route.display

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.routes.model.PhoneNumberModel

class PhoneNumberAdapter(
    private val context: Context,
    private val phoneNumbers: List<PhoneNumberModel>
) : RecyclerView.Adapter<PhoneNumberAdapter.PhoneNumberViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    private var onIntentSelected: (Intent) -> Unit = NoOpIntentHandler

    override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
        holder.bind(phoneNumbers[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PhoneNumberViewHolder {
        val view = inflater.inflate(R.layout.item_phone_number, parent, false)
        return PhoneNumberViewHolder(view)
    }

    override fun getItemCount() = phoneNumbers.size

    inner class PhoneNumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                onItemClicked.invoke(
                    phoneNumbers[absoluteAdapterPosition].intent
                )
            }
        }

        fun bind(item: PhoneNumberModel) {
            with(itemView) {
                findViewById<TextView>(R.id.operatorNameTextView).text = item.operatorName
            }
        }
    }

    /**
     * Backed by onIntentSelected. Assigning it takes effect for every existing row, since the
     * listeners call it only when clicked.
     */
    var onItemClicked: (Intent) -> Unit
        get() = onIntentSelected
        set(value) {
            onIntentSelected = value
        }

    private object NoOpIntentHandler : (Intent) -> Unit {
        override fun invoke(intent: Intent) = Unit
    }
}
