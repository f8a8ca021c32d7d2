/*
 * Three view bindings built on PayBinding: the payment list with its toolbar include and pay
 * button, the wallet screen, and a web-view dialog. Each resolves its views once, in its
 * constructor, and has a private constructor, so inflate is its only entry point.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PayBinding
import app.ui.binding.ToolbarBinding
import cgc.saudi.R
import company.tap.gosellapi.open.buttons.PayButtonView

/** ViewBindings of the payment list, wallet and wallet terms layouts: field name = view id. */
class PaymentListBinding private constructor(root: View) : PayBinding(root) {
    val recyclerView: RecyclerView = v(R.id.recyclerView)
    val toolbarLayout = ToolbarLayout(v(R.id.toolbarLayout))
    val payButton: PayButtonView = v(R.id.payButton)

    /** The list's toolbar include (layout pay_list_toolbar). */
    class ToolbarLayout(root: Toolbar) : PayBinding(root) {
        // The toolbar is the include's root itself, not a child looked up by id.
        val toolbar: Toolbar = root
        val toolbarTitle: TextView = v(R.id.toolbarTitle)
        val navigateButton: Button = v(R.id.navigateButton)
    }

    /**
     * Inflating with no parent means the root's layout attributes are not turned into layout
     * params; whoever adds the view later supplies them.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = PaymentListBinding(inflater.inflate(R.layout.payment_list, null, false))
    }
}

class ActivityWalletBinding private constructor(root: View) : PayBinding(root) {
    val appBar = ToolbarBinding.bind(v(R.id.appBar))
    val fixedAmountsRecycler: RecyclerView = v(R.id.fixedAmountsRecycler)
    val amountEditText: EditText = v(R.id.amountEditText)
    val amountLayout: View = v(R.id.amountLayout)
    val currencyText: TextView = v(R.id.currencyText)
    val balanceText: TextView = v(R.id.balanceText)
    val progressBar: ProgressBar = v(R.id.progressBar)
    val proceedButton: Button = v(R.id.proceedButton)
    val transactionHistoryButton: View = v(R.id.transactionHistoryButton)
    val voucherHistoryButton: View = v(R.id.voucherHistoryButton)
    val voucherButton: View = v(R.id.voucherButton)
    val termsButton: View = v(R.id.termsButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityWalletBinding(inflater.inflate(R.layout.activity_wallet, null, false))
    }
}

/**
 * Wraps the dialog_web_view layout (a close control, the WebView and a progress bar) and is
 * inflated the same parentless way as the two bindings above.
 */
class DialogWebViewBinding private constructor(root: View) : PayBinding(root) {
    val closeButton: View = v(R.id.closeButton)
    val webView: WebView = v(R.id.webView)
    val progressBar: ProgressBar = v(R.id.progressBar)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = DialogWebViewBinding(inflater.inflate(R.layout.dialog_web_view, null, false))
    }
}
