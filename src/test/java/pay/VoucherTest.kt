package pay

import android.content.Intent
import android.widget.TextView
import cgc.saudi.R
import io.dortatia.connect.utils.formatIso8601AsLocal
import io.dortatia.connect.voucher.view.VoucherRedemptionHistoryActivity
import io.dortatia.connect.wallet.view.TransactionHistoryActivity
import io.dortatia.connect.wallet.view.VoucherActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend
import stubs.host.Host

@RunWith(RobolectricTestRunner::class)
class VoucherTest {
    private val backend: StubBackend = Host.startBackend()

    @After
    fun stop() = backend.stop()

    private fun redeem(code: String): String {
        val screen = Host.launch(VoucherActivity::class.java)
        screen.binding.voucherEditText.setText(code)
        screen.binding.applyButton.performClick()
        assertTrue(Host.runUntil { Host.shownDialog()?.findViewById<TextView>(R.id.tvMessage) != null })
        val dialog = Host.shownDialog()!!
        return dialog.findViewById<TextView>(R.id.tvMessage).text.toString().also { dialog.dismiss() }
    }

    @Test
    fun redeemsAVoucherAndListsTheRedemptionAndTheWalletTransaction() {
        val me = PaySession.signIn(backend)
        backend.seedVoucher("WELCOME5", 500)

        assertTrue(redeem("WELCOME5").contains("redeemed successfully"))
        assertEquals(500, me.user.balance)

        val history = Host.launch(VoucherRedemptionHistoryActivity::class.java, Intent()
            .putExtra("userID", me.id).putExtra("userToken", me.token).putExtra("currency", "SAR"))
        assertTrue(Host.runUntil { history.binding.historyRecyclerView.adapter?.itemCount == 1 })

        val transactions = Host.launch(TransactionHistoryActivity::class.java, Intent().putExtra("walletId", me.user.walletId)
            .putExtra("userID", me.id).putExtra("userToken", me.token).putExtra("currency", "SAR"))
        assertTrue(Host.runUntil { transactions.binding.transactionsRecycler.adapter?.itemCount == 1 })
        assertTrue(Host.runUntil { transactions.binding.transactionsRecycler.childCount == 1 })
        val stamp = me.user.transactions[0]["createdAt"] as String
        val shown = transactions.binding.transactionsRecycler.getChildAt(0).findViewById<TextView>(R.id.dateText).text.toString()
        assertNotEquals(stamp, shown) // local date and time, not the raw stamp
        assertEquals(stamp.formatIso8601AsLocal(), shown)
    }

    @Test
    fun aUsedVoucherIsRefused() {
        val me = PaySession.signIn(backend)
        backend.seedVoucher("ONCE", 300)
        redeem("ONCE")

        assertTrue(redeem("ONCE").contains("already redeemed"))
        assertEquals(300, me.user.balance)
    }
}
