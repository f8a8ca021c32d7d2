/*
 * Shows payment methods in a RecyclerView using two row kinds: "add" rows for the ADD_CREDIT_CARD,
 * ADD_PAYPAL and ADD_SEPA types, and regular rows for every other type. Callers pass the list and
 * a coming-from string together through setPaymentMethods, and both rows and redraws follow from
 * that call. A regular row fills in the icon, name, wallet balance, extra info and expiry colour,
 * then hands over to the subclass's bindItem for the action image and click handling. An add row
 * reports its item type through onPaymentTypeSelected when tapped. Setting balanceText or the list
 * rebinds every visible row.
 */
package app.paymentlist.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.AddPaymentMethodItemBinding
import app.ui.binding.ItemPaymentMethodBinding
import cgc.saudi.R
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemType
import io.dortatia.connect.utils.visibilityOfNonEmpty

abstract class PaymentMethodAdapter : RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder>() {


    /**
     * Read only by regular rows while binding, and rows exist only after setPaymentMethods has
     * stored a list, so in practice it is set before any read. Reading it earlier throws.
     */
    lateinit var mComingFrom : String
    /**
     * The setter triggers a full rebind so every visible row shows the new balance at once.
     */
    var balanceText : String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var paymentMethodItems: List<PaymentMethodItemModel> = emptyList()

    var onPaymentTypeSelected: (PaymentMethodItemType) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return if (viewType == ITEM_TYPE_ADD) {
            AddPaymentViewHolder(AddPaymentMethodItemBinding.inflate(layoutInflater, parent, false))
        } else {
            PaymentViewHolder(ItemPaymentMethodBinding.inflate(layoutInflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        holder.bind(paymentMethodItems[position])
    }

    override fun getItemCount() = paymentMethodItems.size

    /**
     * The view type comes from the item's type, so onCreateViewHolder builds the matching holder
     * class. For example, an ADD_PAYPAL item gives 1, which creates an AddPaymentViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isAddPaymentType(paymentMethodItems[position])) {
            ITEM_TYPE_ADD
        } else {
            ITEM_TYPE_PAYMENT
        }
    }

    protected abstract fun bindItem(
        holder: PaymentMethodViewHolder,
        item: PaymentMethodItemModel,
        comingFrom:String,
    )

    private fun isAddPaymentType(item: PaymentMethodItemModel): Boolean {
        return item.type == PaymentMethodItemType.ADD_CREDIT_CARD || item.type == PaymentMethodItemType.ADD_PAYPAL || item.type == PaymentMethodItemType.ADD_SEPA
    }

    /**
     * Stores the list reference and the coming-from value together, then redraws everything. No
     * per-item change notifications are sent.
     */
    fun setPaymentMethods(paymentMethodItemModelList: List<PaymentMethodItemModel>,comingFrom:String) {
        paymentMethodItems = paymentMethodItemModelList
        this.mComingFrom = comingFrom
        notifyDataSetChanged()
    }

    /**
     * Inner, so holders read the adapter's current list, balanceText and mComingFrom.
     */
    abstract inner class PaymentMethodViewHolder(open val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        abstract fun bind(item: PaymentMethodItemModel)
    }

    private inner class AddPaymentViewHolder(override val binding: AddPaymentMethodItemBinding) :
        PaymentMethodViewHolder(binding) {

        init {
            // The position is read when the click happens, not when the holder is created, so a
            // recycled holder reports the item it shows now; before the next layout after a
            // change it has none, and the click is dropped.
            binding.root.setOnClickListener {
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION)
                    onPaymentTypeSelected.invoke(paymentMethodItems[absoluteAdapterPosition].type)
            }
        }

        override fun bind(item: PaymentMethodItemModel) {
            item.iconResId?.let { binding.iconImage.setImageResource(it) }
            binding.labelTextView.text = item.name
        }
    }

    private inner class PaymentViewHolder(override val binding: ItemPaymentMethodBinding) :
        PaymentMethodViewHolder(binding) {

        override fun bind(item: PaymentMethodItemModel) {
            item.iconResId?.let { binding.iconImage.setImageResource(it) }
            binding.labelTextView.text = item.name
            // Wraps the balance in parentheses, so "12.50" shows as "(12.50)". It is set on every
            // row but made visible only below.
            binding.walletBalanceText.setText("($balanceText)")

            println("ITMES NAME: ${item.name}")
            println("ITMES TYPE: ${item.type}")
            println("mComingFrom: $mComingFrom")

            // Only a row whose name is exactly "Wallet" shows the balance. Both branches set
            // visibility because recycled holders keep the state of their last item.
            if (item.name.toString()=="Wallet"){

                binding.walletBalanceText.visibility = View.VISIBLE
            }else{
                binding.walletBalanceText.visibility = View.GONE
            }

            binding.extraInfoText.text = item.extraInformation
            binding.extraInfoText.visibility = item.extraInformation.visibilityOfNonEmpty

            // Expired methods get a grey label and all others dark text. Both cases are set
            // because holders are reused.
            val color: Int = if (item.isExpired) {
                ContextCompat.getColor(binding.root.context, R.color.text_grey)
            } else {
                ContextCompat.getColor(binding.root.context, R.color.text_dark)
            }

            binding.labelTextView.setTextColor(color)

            // Called last, so the subclass's settings for the action image and row clicks win over
            // anything set above.
            bindItem(this, item,mComingFrom)
        }
    }

    companion object {
        private const val ITEM_TYPE_PAYMENT = 0
        private const val ITEM_TYPE_ADD = 1
    }


}
