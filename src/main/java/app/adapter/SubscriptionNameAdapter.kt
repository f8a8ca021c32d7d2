/*
 * Lists subscription names as tappable rows and opens one of two screens for the tapped name.
 * Names containing "FIX" open SubscriptionActivity with the fixed subscriptions as Gson JSON, and
 * all other names open DistanceBasedSubscriptionActivity without that JSON. Both screens get the
 * name as heading, plus the active flag and the ride count. updateData replaces all four values at
 * once, and clicks read them when tapped, so a tap always uses the latest data.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SubscriptionTypeItemBinding
import com.google.gson.Gson
import io.dortatia.connect.subscription.model.FIXED_SUBSCRIPTION
import io.dortatia.connect.subscription.view.DistanceBasedSubscriptionActivity
import io.dortatia.connect.subscription.view.SubscriptionActivity

class SubscriptionNameAdapter(
    private val context: Context,
    private var subscriptionNames: List<String>,
    private var fixedSubscriptions: List<FIXED_SUBSCRIPTION>,
    private var active:Boolean,
    private var availableRide:Int
) : RecyclerView.Adapter<SubscriptionNameAdapter.SubscriptionNameViewHolder>() {

    inner class SubscriptionNameViewHolder(val binding: SubscriptionTypeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {}


    /**
     * Reads the adapter's fields at click time rather than bind time, so values from the latest
     * updateData are sent.
     */
    private fun onItemClick(position: Int,view: View){

        // Serializes the whole list, not just the tapped entry.
        val fixedSubscription = Gson().toJson(fixedSubscriptions)
        println("fixedSubscriptionvalue ${fixedSubscription}")
        println("avalaibaleRide ${availableRide}")

        // The match is case-sensitive: "FIXED" opens the fixed screen, but "Fixed" opens the
        // distance-based one.
        if(subscriptionNames[position].contains("FIX")) context.startActivity(
            Intent(
                context, SubscriptionActivity::class.java
            ).putExtra("heading", subscriptionNames[position])
                .putExtra("fixedSubscription", fixedSubscription)
                .putExtra("isActive", active)
                .putExtra("availableRide", availableRide)
        )
        else context.startActivity(
            Intent(
                context, DistanceBasedSubscriptionActivity::class.java
            ).putExtra("heading", subscriptionNames[position])
                .putExtra("isActive", active)
                .putExtra("availableRide", availableRide)
        )

    }

    override fun onBindViewHolder(holder: SubscriptionNameViewHolder, position: Int) {

        with(holder.binding.subscriptionType) {
            text = subscriptionNames[position]

            print("SUB NAME: ${text}")
        }

        // The listener keeps the position from bind time; notifyDataSetChanged in updateData
        // rebinds rows, so it stays in step.
        holder.itemView.setOnClickListener { view ->
            onItemClick(position,view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionNameViewHolder {
        val binding =
            SubscriptionTypeItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        return SubscriptionNameViewHolder(binding)
    }

    fun updateData(subscriptionNameList: List<String>, fixedSubscriptionList: List<FIXED_SUBSCRIPTION>,active: Boolean,availableRide: Int) {
        subscriptionNames = subscriptionNameList
        fixedSubscriptions = fixedSubscriptionList
        this.active = active
        this.availableRide = availableRide
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The row count comes from the names alone; fixedSubscriptions can have a different
        // length.
        return subscriptionNames.size
    }

}
