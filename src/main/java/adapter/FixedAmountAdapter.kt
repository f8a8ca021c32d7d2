package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import org.json.JSONObject

/**
 * The wallet's quick top-up amounts (Remote Config "WalletButtonValue": a JSON array of objects).
 * Each object's "amount" (or its only value) is shown as "CUR amount"; a tap passes that text on.
 */
class FixedAmountAdapter(
    private var context: Context,
    private var currency: String,
    private var amounts: ArrayList<JSONObject>,
    private val onPick: (String) -> Unit
) : RecyclerView.Adapter<FixedAmountAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val amountText: TextView = view.findViewById(R.id.amountText)
    }

    fun bind(context: Context, currency: String, amounts: ArrayList<JSONObject>) {
        this.context = context
        this.currency = currency
        this.amounts = amounts
        notifyDataSetChanged()
    }

    /** Whole units: the amount field takes digits only. */
    private fun amountOf(item: JSONObject): String {
        val value = item.opt("amount") ?: item.keys().asSequence().firstOrNull()?.let { item.opt(it) }
        return value?.toString()?.toDoubleOrNull()?.toLong()?.toString() ?: ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_fixed_amount, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val text = "$currency ${amountOf(amounts[position])}"
        holder.amountText.text = text
        holder.itemView.setOnClickListener { onPick(text) }
    }

    override fun getItemCount() = amounts.size
}
