/*
 * Fills the wallet's transaction list. Each row divides the stored minor-unit amount by the
 * currency's factor and shows it with the currency code. setTransactions and updateTransactions
 * both replace the list and redraw every row; only updateTransactions also changes the currency.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import io.dortatia.connect.utils.formatIso8601AsLocal
import io.dortatia.connect.wallet.model.Transactions
import java.text.DecimalFormat

/** Wallet transactions: amount (minor units: KWD ÷1000, others ÷100), CR/DR, date and remarks. */
class TransactionHistoryAdapter(
    private val context: Context,
    private var transactions: ArrayList<Transactions>,
    private var currency: String
) : RecyclerView.Adapter<TransactionHistoryAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val amountText: TextView = view.findViewById(R.id.amountText)
        val typeText: TextView = view.findViewById(R.id.typeText)
        val dateText: TextView = view.findViewById(R.id.dateText)
        val remarksText: TextView = view.findViewById(R.id.remarksText)
    }

    /**
     * Keeps the caller's list itself, unlike updateTransactions, which copies it.
     */
    fun setTransactions(transactions: ArrayList<Transactions>) {
        this.transactions = transactions
        notifyDataSetChanged()
    }

    fun updateTransactions(transactions: List<Transactions>, currency: String) {
        this.transactions = ArrayList(transactions)
        this.currency = currency
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = transactions[position]
        // An amount that is missing or not a number is shown as 0.
        val minor = item.amount?.toDoubleOrNull() ?: 0.0
        // Only the exact code "KWD" gets three decimals. For example, 1500 in KWD shows "1.500",
        // and 1500 in SAR shows "15.00".
        val amount = if (currency == "KWD") DecimalFormat("0.000").format(minor / 1000) else DecimalFormat("0.00").format(minor / 100)
        holder.amountText.text = "$currency $amount"
        holder.typeText.text = item.transactionType
        holder.dateText.text = item.createdAt?.formatIso8601AsLocal()
        holder.remarksText.text = item.remarks
    }

    override fun getItemCount() = transactions.size
}
