/*
 * Lists a user's voucher redemptions. onCreate sets up the list with a shimmer placeholder and
 * observes the view model's response. It then starts the fetch with the user ID and token taken
 * from the intent. Each response replaces the whole list and hides the shimmer, and the adapter
 * reads the activity's list and currency directly.
 */
package io.dortatia.connect.voucher.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ActivityVoucherRedemptionHistoryBinding
import cgc.saudi.R
import io.dortatia.connect.voucher.model.RedemptionHistory
import java.text.DecimalFormat
import viewmodel.VoucherViewModel

/** The user's voucher redemptions (GET v1/voucher_redemption_history/{user_id}/). */
class VoucherRedemptionHistoryActivity : AppCompatActivity() {

    lateinit var binding: ActivityVoucherRedemptionHistoryBinding
    /**
     * Filled only by the observer and read by the adapter, so the observer must change it before
     * notifying.
     */
    private val redemptions = ArrayList<RedemptionHistory>()
    /**
     * Taken from the intent extra. It is empty when the extra is absent, and an empty currency
     * formats amounts with two decimals.
     */
    private var currency = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoucherRedemptionHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.includedToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.backIcon.setOnClickListener { finish() }
        currency = intent.getStringExtra("currency").orEmpty()
        binding.historyRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.historyRecyclerView.adapter = RedemptionAdapter()
        binding.shimmerView.startShimmer()

        val viewModel = ViewModelProvider(this)[VoucherViewModel::class.java]
        viewModel.getRedemptionHistory().observe(this) { response ->
            binding.shimmerView.stopShimmer()
            binding.shimmerView.visibility = View.GONE
            redemptions.clear()
            // A response with no body or no history leaves the list empty; the shimmer is still
            // hidden.
            response.body()?.voucherRedemptionHistory?.let { redemptions.addAll(it) }
            binding.historyRecyclerView.adapter?.notifyDataSetChanged()
        }
        // Missing extras are passed as empty strings, not null.
        viewModel.fetchRedemptionHistory(this, resources, intent.getStringExtra("userID").orEmpty(), intent.getStringExtra("userToken").orEmpty())
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private inner class RedemptionAdapter : RecyclerView.Adapter<RedemptionAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val nameText: TextView = view.findViewById(R.id.nameText)
            val amountText: TextView = view.findViewById(R.id.amountText)
            val dateText: TextView = view.findViewById(R.id.dateText)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_voucher_redemption, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = redemptions[position]
            // The amount arrives as a string. Text that does not parse counts as 0.
            val minor = item.amountRedeemed.toDoubleOrNull() ?: 0.0
            // KWD is divided by 1000 and shown with three decimals; any other currency is divided
            // by 100 and shown with two. Worked example: 12345 shows as 12.345 for KWD and 123.45
            // otherwise.
            val amount = if (currency == "KWD") DecimalFormat("0.000").format(minor / 1000) else DecimalFormat("0.00").format(minor / 100)
            holder.nameText.text = "${item.compaignName} (${item.customCode})"
            holder.amountText.text = "$currency $amount"
            holder.dateText.text = item.redeemedDate
        }

        override fun getItemCount() = redemptions.size
    }
}
