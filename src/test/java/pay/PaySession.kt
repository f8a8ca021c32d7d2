package pay

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend

/** A signed-in user as the app keeps it for the wallet, voucher and subscription screens. */
object PaySession {
    fun signIn(backend: StubBackend, balance: Int = 0): StubBackend.Seeded {
        val me = backend.seedUser("pay${System.nanoTime()}@example.com", "secret123", balance = balance)
        RuntimeEnvironment.getApplication().getSharedPreferences("tapCustomer", Context.MODE_PRIVATE).edit()
            .putString("user_id", me.id).putString("authenticationToken", me.token)
            .putString("walletId", me.user.walletId).putString("currency", backend.currency)
            .putString("customerResourceId", me.user.customerId).putString("createdBy", me.id).commit()
        return me
    }

    /** The extras the side menu opens the wallet with. */
    fun walletIntent(): Intent = Intent().putExtra("WalletButtonValue", """[{"amount":"10"},{"amount":"50"}]""")
        .putExtra("TapKey", "pk_test").putExtra("TapId", "tap").putExtra("TapOperationMode", "sandbox")
        .putExtra("TremsAndCodition", "about:blank")

    /** The row at [position] as the list's adapter creates and binds it. */
    @Suppress("UNCHECKED_CAST")
    fun RecyclerView.row(position: Int): View {
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(this, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }
}
