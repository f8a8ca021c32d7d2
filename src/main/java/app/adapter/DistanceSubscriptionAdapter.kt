/*
 * Shows distance-based subscription plans as RecyclerView rows and starts checkout when a plan's
 * button is tapped. onCreateViewHolder inflates one row binding. onBindViewHolder fills the name,
 * validity, price and discount from mList and wires the button. The click handler turns the plan's
 * pickup and drop-off strings into JSON objects, builds a Gson payload and hands it to
 * PaymentListScreenActivity as a string extra. Each row also reads the shared fields mActive,
 * mAvailableRide, mCurrency and mActiveSubscriptionId, so changes made through setSubscriptionList
 * or updateSubscriptions show only through the notifyDataSetChanged those methods call.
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
import app.ui.binding.DistanceSubscriptionItemBinding
import cgc.saudi.R
import com.google.gson.JsonObject
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity
import io.dortatia.connect.subscription.model.SubscriptionList
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Every field is a var so the update methods can replace it in place. Rows read mCurrency, mList,
 * mActiveSubscriptionId, mActive and mAvailableRide at bind or tap time, not when the adapter is
 * built.
 */
class DistanceSubscriptionAdapter(private var mContext: Context,
                                  private var mCurrency: String, private var mList: List<SubscriptionList>, private var mActiveSubscriptionId : String,private var mActive :Boolean, private var mToJson: JsonObject,private var mFromJson: JsonObject,private var mAvailableRide :Int
) : RecyclerView.Adapter<DistanceSubscriptionAdapter.SubscriptionViewHolder>() {
    /**
     * Keeps the generated row binding so each bind reaches the row's views directly.
     */
    inner class SubscriptionViewHolder(val binding: DistanceSubscriptionItemBinding) :
            RecyclerView.ViewHolder(binding.root)

    // The DistanceSubscriptionItemBinding ViewHolder is inflated here
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        val binding = DistanceSubscriptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SubscriptionViewHolder(binding)
    }

    /**
     * Runs for each new row and again for each recycled one. Every view property set in one branch
     * is therefore set back in the other, such as visibility, strike-through, colour and typeface,
     * or an old row's look would carry over.
     */
    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        val binding = holder.binding
        //Validation
        binding.nameText.text = mList[position].subscriptionName
        // The string is compared, not parsed, so only exactly "1" is singular: "1" gives "1 Day"
        // and "7" gives "7 Days".
        if (mList[position].validity == "1"){
            binding.validityText.text = mList[position].validity+" Day"}
        else
            binding.validityText.text = mList[position].validity+" Days"

        print("ACTIVE: $mActive")
        print("mAvailableRide: $mAvailableRide")

            binding.messageText.text = mList[position].msg
        // A recycled row may hold a disabled, greyed button from an earlier bind.
        binding.subscriptionPlanButton.isEnabled = true
        binding.subscriptionPlanButton.background.setTintList(binding.subscriptionPlanButton.backgroundTintList)
        // The button is greyed and disabled only when mActive is true and mAvailableRide is above
        // 0. An active plan with 0 rides left, or no active plan, leaves it enabled. A disabled
        // button ignores taps, so the click handler below never runs for it.
        if (mActive)
        {
            if (mAvailableRide>0)
            {
                binding.subscriptionPlanButton.isEnabled = false
                binding.subscriptionPlanButton.background.setTint(ContextCompat.getColor(this.mContext, R.color.detail_grey_light));
            }

        }


            //Amount
        if(mList[position].subscriptionPrice.discountedAmount.isNotEmpty() && mList[position].subscriptionPrice.discountedAmount != "0"){
            //has discount on this subscription
            if (mList[position].discountPercentage.isNotEmpty() && mList[position].discountPercentage.toDouble() > 0){
                // The "Save N%" badge needs a positive percentage, but the discounted price shows
                // whenever discountedAmount is set. discountPercentage must be empty or a number
                // string, or toDouble() throws.
                binding.discountPercentText.visibility = View.VISIBLE
            }else{
                binding.discountPercentText.visibility = View.GONE
            }
            // The discounted line shows whenever discountedAmount is neither empty nor "0". For
            // example, actual "100" and discounted "80" with currency "USD" show "USD 80" above a
            // struck-through "USD 100".
            binding.discountPriceText.visibility = View.VISIBLE
            val discountPercent = mList[position].discountPercentage
            // The text is set even while the badge is hidden, and the percentage is shown as
            // given, so "12.5" shows "Save 12.5%".
            binding.discountPercentText.text = "Save ${discountPercent}%"
            binding.discountPriceText.text = "${mCurrency} ${mList[position].subscriptionPrice.discountedAmount}"
            //set actual value for strike through
            binding.priceText.text = "${mCurrency} ${mList[position].subscriptionPrice.actualAmount}"
            binding.priceText.setTextColor(Color.parseColor("#888888"))
            binding.priceText.setTypeface(null, Typeface.NORMAL)
            // "or" adds only the strike-through bit and keeps the other paint flags. The
            // plain-price branch clears the same bit with "and inv()".
            binding.priceText.paintFlags = binding.priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }else{
            // Hiding both discount views and restoring a bold black price undoes what the discount
            // branch set on a recycled row.
            binding.discountPriceText.visibility = View.GONE
            binding.discountPercentText.visibility = View.GONE
            //no discount on this subscription
            binding.priceText.paintFlags = binding.priceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            binding.priceText.text = "${mCurrency} ${mList[position].subscriptionPrice.actualAmount}"
            binding.priceText.setTypeface(null, Typeface.BOLD)
            binding.priceText.setTextColor(Color.parseColor("#000000"))
        }



        // Replaces any listener left from an earlier bind with one that does nothing.
        binding.infoIcon.setOnClickListener {
            // No action for the info icon
        }

        // A tap parses the pickup and drop-off strings first, even when the plan turns out to be
        // the active one.
        binding.subscriptionPlanButton.setOnClickListener {
            // Start PaymentActivity and pass necessary data
                val fullDataJson = JsonObject()
                val distanceBasedJson = JsonObject()
                val descriptionJson = JsonObject()
                // pickUpDetails and dropOffDetails must each split on ", " into at least three
                // parts (latitude, longitude, name), or the index reads below throw. For example,
                // "1.5, 2.5, Home" gives lat "1.5", lng "2.5" and name "Home". A name that
                // contains ", " keeps only its first piece.
                val fromName = mList[position].pickUpDetails.split(", ")
                val ToName = mList[position].dropOffDetails.split(", ")

                // Spaces are stripped from the coordinates but not from the name, and all three
                // values stay strings.
                descriptionJson.addProperty("lat", (fromName[0].replace(" ","")))
                descriptionJson.addProperty("lng", (fromName[1].replace(" ","")))
                descriptionJson.addProperty("name", (fromName[2]))

                distanceBasedJson.addProperty("lat", (ToName[0].replace(" ","")))
                distanceBasedJson.addProperty("lng", (ToName[1].replace(" ","")))
                distanceBasedJson.addProperty("name", (ToName[2]))
                println("FROM TO $descriptionJson ${distanceBasedJson}")

                // A plain string match on subscriptionId only shows the toast and starts nothing.
                if (mActiveSubscriptionId == mList[position].subscriptionId) {
                    // Show a toast if the user is already subscribed
                    Toast.makeText(mContext, "You are already Subscribed", Toast.LENGTH_LONG).show()
                } else {
                    // Keys missing from the tapCustomer preferences come back as the "" default
                    // and are sent as empty strings.
                    val sharedPreferences = mContext.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)

                    val mainJson = JsonObject()
                    val objPrice = JsonObject()
                    val objRequest = JsonObject()
                    // Locale.US and the UTC zone fix the format of the tap time, so the device's
                    // locale and zone don't change it.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    val currentUtcTime = Date()

                    // Add price data in the regular JSON
                    if(mList[position].subscriptionPrice.discountedAmount.isNotEmpty() && mList[position].subscriptionPrice.discountedAmount != "0"){
                        objPrice.addProperty("amount", mList[position].subscriptionPrice.discountedAmount)
                        //has discount on this subscription
                    }else{
                        objPrice.addProperty("amount", mList[position].subscriptionPrice.actualAmount)
                        //no discount on this subscription
                    }
                    objPrice.addProperty("currency", mCurrency)

                    // Add redeemVoucherRequest data in the regular JSON
                    objRequest.addProperty("voucherCode", mList[position].subscriptionCode)
                    objRequest.addProperty("customerResourceId", sharedPreferences.getString("customerResourceId", ""))
                    objRequest.addProperty("currentUtcDateTime", sdf.format(currentUtcTime))
                    objRequest.addProperty("userWalletId", sharedPreferences.getString("walletId", ""))
                    objRequest.addProperty("createdBy", sharedPreferences.getString("createdBy", ""))

                    mainJson.addProperty("subscriptionId", mList[position].subscriptionId)
                    mainJson.addProperty("subscriptionName", mList[position].subscriptionName)
                    mainJson.add("price", objPrice.asJsonObject)
                    mainJson.addProperty("discountPercentage", mList[position].discountPercentage)
                    mainJson.addProperty("actualAmount", mList[position].subscriptionPrice.actualAmount)
                    // A fixed zone ID is sent whatever the device zone is, while
                    // currentUtcDateTime above is always in UTC.
                    mainJson.addProperty("timeZone" , "Asia/Dubai")

                    mainJson.add("from", descriptionJson) // Add as JsonObject, not String
                    mainJson.add("to", distanceBasedJson) // Add as JsonObject, not String

                    mainJson.add("redeemVoucherRequest", objRequest.asJsonObject)

                    print("JSON DATA: $mainJson")
                    print("DATA: ${mList[position].toString()}")
                    // Prepare the bundle to pass the jsonData and subscriptionId
                    val bundle = Bundle()
                    // The payload travels as a JSON string under "json", and subscriptionId is
                    // also put on its own.
                    bundle.putString("json", mainJson.toString())
                    bundle.putString("subscriptionId",  mList[position].subscriptionId)
                    // "comingFrom" = "DistanceSub" marks this list as the source;
                    // FixedSubscriptionAdapter sends "Subscription". No FLAG_ACTIVITY_NEW_TASK is
                    // added, so mContext has to be an Activity context.
                    mContext.startActivity(Intent(mContext, PaymentListScreenActivity::class.java).putExtra("comingFrom", "DistanceSub").putExtras(bundle))

            }
        }
    }

    /**
     * The row count follows mList, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = mList.size



    /**
     * Swaps only the list; currency, active state and ride count keep their current values.
     */
    fun setSubscriptionList(emptyList: List<SubscriptionList>) {
        mList = emptyList
        notifyDataSetChanged() // Notify the adapter that the data has changed
    }

    /**
     * Replaces the list, the currency, both location objects and the ride count, then rebinds every row.
     * mActiveSubscriptionId and mActive keep their constructor values.
     */
    fun updateSubscriptions(subscriptionList: List<SubscriptionList>, currency: String,toJson: JsonObject,fromJson: JsonObject,availableRide:Int) {
        this.mList = subscriptionList
        this.mCurrency = currency
        this.mToJson = toJson
        this.mFromJson = fromJson
        this.mAvailableRide = availableRide
        // Rebinds every row instead of diffing, so all button and price state is worked out again
        // from the new fields.
        notifyDataSetChanged()
    }
}
