/*
 * Shows fixed subscription plans as RecyclerView rows, each with a price, an optional discount
 * badge, an info link and a subscribe button. onBindViewHolder fills a row from mList and the
 * shared active-state fields. The info icon opens the plan's webLink in WebViewAuthActivity. The
 * button builds a Gson payload and opens PaymentListScreenActivity. updateSubscriptions replaces
 * the list and every state field at once, then rebinds all rows.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SubscriptionAdapterItemBinding
import cgc.saudi.R
import com.google.gson.JsonObject
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity
import io.dortatia.connect.subscription.model.FIXED_SUBSCRIPTION
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Each field is a var so updateSubscriptions can replace it. Rows read these fields at bind or tap
 * time.
 */
class FixedSubscriptionAdapter(
    private var mContext: Context,
    private var mCurrency: String,
    private var mList: List<FIXED_SUBSCRIPTION>,
    private var mActiveSubscriptionId : String,
    private var mActive :Boolean,
    private var mAvailableRide :Int

) : RecyclerView.Adapter<FixedSubscriptionAdapter.FixedSubscriptionViewHolder>() {
    inner class FixedSubscriptionViewHolder(val binding: SubscriptionAdapterItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    // The SubscriptionAdapterItemBinding ViewHolder is inflated here
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FixedSubscriptionViewHolder {
        val binding =
            SubscriptionAdapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FixedSubscriptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FixedSubscriptionViewHolder, position: Int) {

        val binding = holder.binding
        binding.subscriptionText.text = mList[position].name
        // The string is compared, not parsed: "1" gives "1 Day" and "30" gives "30 Days".
        if (mList[position].validationInDays == "1"){
            binding.validityText.text = mList[position].validationInDays+" Day" }
        else
            binding.validityText.text = mList[position].validationInDays+" Days"




        print("ACTIVE: $mActive")

        // A recycled row may hold a disabled, greyed button from an earlier bind.
        binding.subscriptionPlanButton.isEnabled = true
        binding.subscriptionPlanButton.background.setTintList(binding.subscriptionPlanButton.backgroundTintList)
        // This follows the same rule as the distance rows: the button is disabled and grey only
        // when mActive is true and mAvailableRide is above 0. Otherwise the reset above leaves it
        // enabled.
        if (mActive)
        {
            if (mAvailableRide>0)
            {
                binding.subscriptionPlanButton.isEnabled = false
                binding.subscriptionPlanButton.background.setTint(ContextCompat.getColor(this.mContext, R.color.detail_grey_light));
            }
        }

        //has discount on this subscription
        if (mList[position].discountPercentage.isNotEmpty() && mList[position].discountPercentage.toDouble() > 0){
            binding.discountPriceText.visibility = View.VISIBLE
            binding.discountPercentText.visibility = View.VISIBLE
            val discountPercent = mList[position].discountPercentage
            // Rounded to a whole percent: "15" gives "Save 15%", "12.5" gives "Save 13%".
            binding.discountPercentText.text = "Save ${Math.round(discountPercent.toDouble())}%"
            // For example, cost "100", discountedCost "85" and percentage "15" show "USD 85",
            // "Save 15%" and a struck-through "USD 100". discountedCost is shown as given.
            binding.discountPriceText.text = "${mCurrency} ${mList[position].discountedCost}"
            //set actual value for strike through
            binding.priceText.text = "${mCurrency} ${mList[position].cost}"
            binding.priceText.setTextColor(Color.parseColor("#888888"))
            binding.priceText.setTypeface(null, Typeface.NORMAL)
            binding.priceText.paintFlags = binding.priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }else{
            //no discount on this subscription
            binding.discountPercentText.visibility = View.GONE
            binding.discountPriceText.visibility = View.GONE
            // Clears only the strike-through bit and keeps the other paint flags, because a
            // recycled row may come from the discount branch.
            binding.priceText.paintFlags = binding.priceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            binding.priceText.text = "${mCurrency} ${mList[position].cost}"
            binding.priceText.setTypeface(null, Typeface.BOLD)
            binding.priceText.setTextColor(Color.parseColor("#000000"))
        }

        binding.infoIcon.setOnClickListener {
            // The plan's webLink goes to WebViewAuthActivity under the "url" extra, and no check
            // is made on it here.
            mContext.startActivity(Intent(mContext,WebViewAuthActivity::class.java).putExtra("url",(mList[position].webLink)))
        }

        binding.subscriptionPlanButton.setOnClickListener {
                // The match uses resourceId, which is also sent below as subscriptionId.
                if (mActiveSubscriptionId == mList[position].resourceId) {
                    // Show a toast if the user is already subscribed
                    Toast.makeText(mContext, "You are already Subscribed", Toast.LENGTH_LONG).show()
                } else {
                    val sharedPreferences = mContext.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)

                    val mainJson = JsonObject()
                    val objPrice = JsonObject()
                    val objRequest = JsonObject()
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    val currentUtcTime = Date()

                    // Add price data in the regular JSON
                    if(mList[position].discountedCost.isNotEmpty() && mList[position].discountedCost != "0"){
                        objPrice.addProperty("amount", mList[position].discountedCost)
                        //has discount on this subscription
                    }else{
                        objPrice.addProperty("amount", mList[position].cost)
                        //no discount on this subscription
                    }
                    objPrice.addProperty("currency", mCurrency)

                    // Add redeemVoucherRequest data in the regular JSON
                    objRequest.addProperty("voucherCode", mList[position].customCode)
                    objRequest.addProperty("customerResourceId", sharedPreferences.getString("customerResourceId", ""))
                    objRequest.addProperty("currentUtcDateTime", sdf.format(currentUtcTime))
                    objRequest.addProperty("userWalletId", sharedPreferences.getString("walletId", ""))
                    objRequest.addProperty("createdBy", sharedPreferences.getString("createdBy", ""))

                    mainJson.addProperty("subscriptionId", mList[position].resourceId)
                    mainJson.addProperty("subscriptionName", mList[position].name)
                    mainJson.add("price", objPrice.asJsonObject)
                    mainJson.addProperty("discountPercentage", mList[position].discountPercentage)
                    mainJson.addProperty("actualAmount", mList[position].cost)
                    // A fixed zone ID is sent, while currentUtcDateTime is formatted in UTC.
                    mainJson.addProperty("timeZone" , "Asia/Dubai")

                    // Unlike the distance payload, this one carries no from or to objects.
                    mainJson.add("redeemVoucherRequest", objRequest.asJsonObject)

                    print("JSON DATA: $mainJson")
                    // Prepare the bundle to pass the jsonData and subscriptionId
                    val bundle = Bundle()
                    bundle.putString("json", mainJson.toString())

                    bundle.putString("subscriptionId",  mList[position].resourceId)

                    // "comingFrom" = "Subscription" marks this list as the source, next to the
                    // "json" and "subscriptionId" extras.
                    mContext.startActivity(Intent(mContext, PaymentListScreenActivity::class.java).putExtra("comingFrom", "Subscription").putExtras(bundle))
            }
        }
    }

    override fun getItemCount(): Int = mList.size

    /**
     * Unlike DistanceSubscriptionAdapter.updateSubscriptions, this also replaces the active
     * subscription id and flag. After the rebind, both the already-subscribed check and the button
     * state follow the new values.
     */
    fun updateSubscriptions(subscriptionList: List<FIXED_SUBSCRIPTION>, currency: String,activeSubscriptionId : String,active :Boolean,availableRide :Int) {
        this.mList = subscriptionList
        this.mCurrency = currency
        this.mActiveSubscriptionId = activeSubscriptionId
        this.mActive = active
        this.mAvailableRide = availableRide
        notifyDataSetChanged()
    }


}
