/*
 * Binds the payment, wallet and subscription layouts through a shared base class. The base keeps
 * the root view and offers v, a required-child lookup that throws a NullPointerException with the
 * resource name when an ID is missing. Each subclass fetches its views in property initializers,
 * so every lookup runs once, in declaration order, when the binding is constructed. Row bindings
 * create their view through inflateRow, TransactionHistoryBinding inflates its screen without a
 * parent, and ToolbarBinding wraps an existing Toolbar.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import cgc.saudi.R
import com.facebook.shimmer.ShimmerFrameLayout

/** ViewBindings of the payment, wallet and subscription layouts: field name = view id. */
abstract class PayBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    /** A required view under the root; a missing one is an error, as in generated bindings. */
    protected fun <T : View> v(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

    companion object {
        // Inflates against parent only to get its layout params. The row joins parent through
        // addView when attachToParent is true, and in that case parent!! throws if parent is null.
        fun inflateRow(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attachToParent: Boolean): View =
            inflater.inflate(layout, parent, false).also { if (attachToParent) parent!!.addView(it) }
    }
}

/** The toolbar include (layout toolbar): the include's id names the Toolbar itself. */
class ToolbarBinding private constructor(root: Toolbar) : PayBinding(root) {
    /**
     * v looks only below the root, so the Toolbar that carries the include's id is taken as the
     * root itself instead.
     */
    val toolbar: Toolbar = root
    /**
     * rootView is set by the PayBinding constructor before these initializers run, so v can be
     * called from them.
     */
    val historyIcon: View = v(R.id.historyIcon)

    companion object {
        @JvmStatic
        fun bind(view: View) = ToolbarBinding(view as Toolbar)
    }
}

class DateFilterBinding(root: View) : PayBinding(root) {
    /**
     * The cast throws ClassCastException when the dateFilter view is not a LinearLayout.
     */
    val llmain = root as LinearLayout
    val etStartDate: EditText = v(R.id.etStartDate)
    val etEndDate: EditText = v(R.id.etEndDate)
    val applyButton: Button = v(R.id.applyButton)
}

class TransactionHistoryBinding private constructor(root: View) : PayBinding(root) {
    val shimmerLayout: ShimmerFrameLayout = v(R.id.shimmerLayout)
    val scrollView: NestedScrollView = v(R.id.scrollView)
    val transactionsRecycler: RecyclerView = v(R.id.transactionsRecycler)
    val loadingView: View = v(R.id.loadingView)
    val filterButton: View = v(R.id.filterButton)
    val backButton: View = v(R.id.backButton)
    val resetButton: View = v(R.id.resetButton)
    val clearFilterButton: View = v(R.id.clearFilterButton)
    /**
     * The nested binding's root is the view with ID dateFilter, so its three fields are looked up
     * beneath that view rather than across the whole screen.
     */
    val dateFilter = DateFilterBinding(v(R.id.dateFilter))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = TransactionHistoryBinding(inflater.inflate(R.layout.transaction_history, null, false))
    }
}

class ItemPaymentMethodBinding private constructor(root: View) : PayBinding(root) {
    val iconImage: ImageView = v(R.id.iconImage)
    val labelTextView: TextView = v(R.id.labelTextView)
    val walletBalanceText: TextView = v(R.id.walletBalanceText)
    val extraInfoText: TextView = v(R.id.extraInfoText)
    val actionImage: ImageView = v(R.id.actionImage)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemPaymentMethodBinding(inflateRow(inflater, R.layout.item_payment_method, parent, attachToParent))
    }
}

class DistanceSubscriptionItemBinding private constructor(root: View) : PayBinding(root) {
    val nameText: TextView = v(R.id.nameText)
    val validityText: TextView = v(R.id.validityText)
    val messageText: TextView = v(R.id.messageText)
    val discountPercentText: TextView = v(R.id.discountPercentText)
    val discountPriceText: TextView = v(R.id.discountPriceText)
    val priceText: TextView = v(R.id.priceText)
    val subscriptionPlanButton: Button = v(R.id.subscriptionPlanButton)
    val infoIcon: ImageView = v(R.id.infoIcon)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DistanceSubscriptionItemBinding(inflateRow(inflater, R.layout.distance_subscription_item, parent, attachToParent))
    }
}
