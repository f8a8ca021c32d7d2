/*
 * Turns each regular row's action image into a delete button that passes the item id to
 * onRemoveClick. The row itself loses its background and clickability, so only the image reacts to
 * taps. Items that are not removable hide the image but keep its space.
 */
package app.paymentlist.ui

import android.view.View
import cgc.saudi.R
import app.ui.binding.ItemPaymentMethodBinding
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.isRemovable

class RemovablePaymentMethodAdapter : PaymentMethodAdapter() {

    var onRemoveClick: (String) -> Unit = {}

    override fun bindItem(holder: PaymentMethodViewHolder, item: PaymentMethodItemModel,
                          comingFrom: String) {
        // The cast holds because bindItem is only called from regular rows, which use
        // ItemPaymentMethodBinding.
        val actionImage = (holder.binding as ItemPaymentMethodBinding).actionImage

        holder.binding.root.background = null
        holder.binding.root.isClickable = false

        actionImage.setBackgroundResource(R.drawable.click_selector_circle_transparent)
        actionImage.isClickable = true
        actionImage.setOnClickListener { onRemoveClick(item.id) }

        if (item.isRemovable()) {
            actionImage.visibility = View.VISIBLE
            actionImage.setImageResource(R.drawable.icon_delete_button)
        } else {
            // INVISIBLE rather than GONE keeps the row layout aligned with removable rows.
            actionImage.visibility = View.INVISIBLE
        }
    }
}
