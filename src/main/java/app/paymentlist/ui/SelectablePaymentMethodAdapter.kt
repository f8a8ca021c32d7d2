/*
 * Makes each non-expired row tap-to-select, passing the item to onPaymentSelected. A checkbox
 * image shows whether the method is active. Expired rows are inert and show no checkbox. The
 * coming-from value can hide the checkbox for wallet flows.
 */
package app.paymentlist.ui

import android.view.View
import cgc.saudi.R
import app.ui.binding.ItemPaymentMethodBinding
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel

class SelectablePaymentMethodAdapter : PaymentMethodAdapter() {

    var onPaymentSelected: (PaymentMethodItemModel) -> Unit = {}

    override fun bindItem(holder: PaymentMethodViewHolder, item: PaymentMethodItemModel,
                          comingFrom: String) {
        val actionImage = (holder.binding as ItemPaymentMethodBinding).actionImage

        // The image is made non-clickable so taps fall through to the row's own listener.
        actionImage.background = null
        actionImage.isClickable = false
        if (item.isActive) {
            actionImage.setImageResource(R.drawable.checkbox_payment_method_checked)
        } else {
            actionImage.setImageResource(R.drawable.checkbox_payment_method_unchecked)
        }

        // Clears the listener and background explicitly because a recycled holder may still carry
        // the click setup of a previous non-expired item.
        if (item.isExpired) {
            actionImage.visibility = View.INVISIBLE
            holder.binding.root.background = null
            holder.binding.root.setOnClickListener(null)
            holder.binding.root.isClickable = false
        } else {
            actionImage.visibility = View.VISIBLE
            holder.binding.root.setBackgroundResource(R.drawable.click_selector_primary_transparent)
            holder.binding.root.setOnClickListener { onPaymentSelected(item) }
        }

        // This runs after the expiry branch, so in the wallet flow the checkbox is hidden no matter
        // what the expiry state is; an expired method's checkbox stays hidden everywhere.
        if (comingFrom=="Wallet"){
            actionImage.visibility = View.GONE

        }else if (!item.isExpired){
            actionImage.visibility = View.VISIBLE

        }
    }
}
