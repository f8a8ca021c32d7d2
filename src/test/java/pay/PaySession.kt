package pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivity
import io.dortatia.connect.wallet.view.WalletActivity
import io.dortatia.connect.wallet.view.adapter.TabSaveCard
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import stubs.host.Host
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** A signed-in user as the app keeps it for the wallet, voucher and subscription screens. */
object PaySession {
    fun signIn(backend: StubBackend, balance: Int = 0): StubBackend.Seeded {
        val me = backend.seedUser("pay${System.nanoTime()}@example.com", "secret123", balance = balance)
        RuntimeEnvironment.getApplication().getSharedPreferences("tapCustomer", Context.MODE_PRIVATE).edit()
            .putString("user_id", me.id).putString("authenticationToken", me.token)
            .putString("walletId", me.user.walletId).putString("currency", backend.currency)
            .putString("customerResourceId", me.user.customerId).putString("createdBy", me.id).commit()
        // the app's persisted user too, as the account screens leave it
        (RuntimeEnvironment.getApplication() as ConnectApplication).applicationComponent.userAccountPersisterHelper()
            .saveLoggedInUser(User(id = me.id, authenticationToken = me.token))
        return me
    }

    /** The signed-in user's sign-in as the screens keep it goes stale: the backend refuses it. */
    fun expireToken() {
        RuntimeEnvironment.getApplication().getSharedPreferences("tapCustomer", Context.MODE_PRIVATE).edit()
            .putString("authenticationToken", "expired").commit()
    }

    /** The extras the side menu opens the wallet with. */
    fun walletIntent(): Intent = Intent().putExtra("WalletButtonValue", """[{"amount":"10"},{"amount":"50"}]""")
        .putExtra("TapKey", "pk_test").putExtra("TapId", "tap").putExtra("TapOperationMode", "sandbox")
        .putExtra("TremsAndCodition", "about:blank")

    /** The wallet's top-up of [amount]: its Proceed opens the payment list. */
    fun topUpList(amount: String): PaymentListScreenActivity {
        val wallet = Host.launch(WalletActivity::class.java, walletIntent())
        Host.runUntil { wallet.binding.progressBar.visibility != View.VISIBLE }
        wallet.binding.amountEditText.setText(amount)
        wallet.binding.proceedButton.performClick()
        return Host.followNextActivity() as PaymentListScreenActivity
    }

    /**
     * "Add credit card" at [position] of [list]: the Tap SDK's card (SDKSession's test card), its verification
     * paid when [pay], and for a card its issuer challenges the 3-D Secure page that the web view follows back
     * to the app. The screen that follows.
     */
    fun addTapCard(backend: StubBackend, list: PaymentListScreenActivity, position: Int, pay: Boolean): Activity {
        if (pay) backend.billing.markNextChargePaid()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        Host.runUntil { (rows.adapter?.itemCount ?: 0) > position }
        rows.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Host.runUntil { rows.findViewHolderForAdapterPosition(position) != null }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        Host.followNextActivity() as TabSaveCard
        val next = Host.followNextActivity()
        if (next !is WebViewAuthActivity) return next!!
        val web = next.findViewById<WebView>(R.id.webView)
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        page.inputStream.close() // the issuer's page leads back to the app's post URL
        shadowOf(web).webViewClient.onPageFinished(web, page.url.toString())
        return Host.followNextActivity()!!
    }

    /** The row at [position] as the list's adapter creates and binds it. */
    @Suppress("UNCHECKED_CAST")
    fun RecyclerView.row(position: Int): View {
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(this, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }
}
