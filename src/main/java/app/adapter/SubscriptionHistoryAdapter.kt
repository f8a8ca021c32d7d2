/*
 * Shows each subscription-history entry as a row with plan name, validity, expiry, price,
 * redemption time and an optional pick-up and drop-off route. onCreateViewHolder inflates the row,
 * and onBindViewHolder reads the entry at that position and fills every view. updateData swaps the
 * list and the currency together, then redraws all rows. One currency applies to every row and
 * sets how many decimals the price shows.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SubscriptionHistoryItemBinding
import io.dortatia.connect.subscription.model.SubscriptionHistory
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.TimeZone

class SubscriptionHistoryAdapter(
    private val context: Context,
    private var currency: String,
    private var subscriptionHistories: List<SubscriptionHistory>,
) :
    RecyclerView.Adapter<SubscriptionHistoryAdapter.HistoryViewHolder>() {

    inner class HistoryViewHolder(val binding: SubscriptionHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val binding = holder.binding

        binding.planText.text = subscriptionHistories[position].subscriptions.name
        val symbolGroupThirdDecimal = DecimalFormat("0.000")
        val symbolGroupSecondDecimal = DecimalFormat("0.00")

        val subscription = subscriptionHistories.get(position).subscriptions

        /**
         * The day count is compared as text, so only "1" reads "1 Day"; "0", "2" or any other
         * value reads as "Days".
         */
        if (subscription.validationInDays.equals("1")) {
            binding.validityText.text = "${subscription.validationInDays} Day"
        } else {
            binding.validityText.text = "${subscription.validationInDays} Days"
        }

        /**
         * Null or blank expiry returns early, so price, redemption time and location are not shown
         * for this row.
         */
        if (subscription.redemptionExpiryDate.isNullOrBlank()) {
            // Rows are reused, so the route must be hidden here too, or a recycled view would keep
            // the previous row's route.
            binding.locationLayout.visibility = View.GONE
            binding.expiresText.text = " N/A"
            binding.priceText.text = " N/A"
            binding.redeemText.text = " N/A"
            return
        }

        /**
         * The server string has no zone suffix, so setting UTC makes it read as UTC; "T10:00:00"
         * would then show as "01:00 PM" on a device at UTC+3.
         */
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"))
        val date = sdf.parse(subscription.redemptionExpiryDate)
        val date2 = sdf.parse(subscription.redeemedAt)
        val localDate = TimeZone.getDefault()
        // Server times are UTC; shown in the device's time zone
        val displayFormat = SimpleDateFormat("dd/MM/yyyy - hh:mm aa")
        displayFormat.setTimeZone(localDate)
        val time = displayFormat.format(date)
        val time2 = displayFormat.format(date2)
        val tz = localDate.id
        binding.expiresText.text = " $time (${tz})"

        /**
         * Only KWD gets three decimals, so an amountPaid of "12.5" shows "KWD 12.500"; any other
         * currency shows "12.50".
         */
        if (currency == "KWD") {
            binding.priceText.text =
                "$currency ${symbolGroupThirdDecimal.format(subscription.amountPaid.toDouble())}"
        } else {
            binding.priceText.text =
                "$currency ${symbolGroupSecondDecimal.format(subscription.amountPaid.toDouble())}"
        }
        binding.redeemText.text = " $time2 (${tz})"
        val location = subscriptionHistories[position].location

        /**
         * Only fromName decides whether the route is shown.
         */
        if(location.fromName!=null){
            binding.locationLayout.visibility =View.VISIBLE
            binding.pickupText.text ="Pick-up - "+location.fromName
            binding.dropText.text ="Drop-off - "+location.toName
        } else{
            // Hidden explicitly because a recycled row may still be visible from an earlier
            // binding.
            binding.locationLayout.visibility =View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding =
            SubscriptionHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoryViewHolder(binding)
    }

    /**
     * Replaces the whole list, and notifyDataSetChanged rebinds every visible row with the new
     * currency.
     */
    fun updateData(subscriptionList: List<SubscriptionHistory>, currency: String) {
        subscriptionHistories = subscriptionList
        this.currency = currency
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return subscriptionHistories.size
    }
}
