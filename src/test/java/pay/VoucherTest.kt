/*
 * Exercises voucher redemption and the wallet's transaction history under Robolectric against the
 * stub backend. redeem opens the voucher screen, applies a code, waits for the result dialog and
 * returns its message after dismissing it, so one test can redeem twice in a row. After a
 * redemption, the backend's user record is checked for the balance. transactionHistory opens the
 * history with the wallet id, user id, token and currency from the signed-in seed. The paging test
 * seeds sixty transactions and scrolls to the bottom to count how many pages load.
 */
package pay

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import cgc.saudi.R
import io.dortatia.connect.utils.formatIso8601AsLocal
import io.dortatia.connect.voucher.view.VoucherRedemptionHistoryActivity
import io.dortatia.connect.wallet.view.TransactionHistoryActivity
import io.dortatia.connect.wallet.view.VoucherActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import stubs.host.Host
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VoucherTest {
    private val backend: StubBackend = Host.startBackend()

    @After
    fun stop() = backend.stop()

    private fun redeem(code: String): String {
        val screen = Host.launch(VoucherActivity::class.java)
        screen.binding.voucherEditText.setText(code)
        screen.binding.applyButton.performClick()
        // Waits for a dialog that has a tvMessage view, not just any dialog.
        assertTrue(Host.runUntil { Host.shownDialog()?.findViewById<TextView>(R.id.tvMessage) != null })
        val dialog = Host.shownDialog()!!
        // Dismissed before returning, so the next redeem finds its own dialog.
        return dialog.findViewById<TextView>(R.id.tvMessage).text.toString().also { dialog.dismiss() }
    }

    private fun transactionHistory(me: StubBackend.Seeded) = Host.launch(TransactionHistoryActivity::class.java, Intent()
        .putExtra("walletId", me.user.walletId).putExtra("userID", me.id).putExtra("userToken", me.token).putExtra("currency", "SAR"))

    @Test
    fun redeemsAVoucherAndListsTheRedemptionAndTheWalletTransaction() {
        val me = PaySession.signIn(backend)
        backend.seedVoucher("WELCOME5", 500)

        assertTrue(redeem("WELCOME5").contains("redeemed successfully"))
        // A voucher worth 500 raises the balance by the same 500.
        assertEquals(500, me.user.balance)

        val history = Host.launch(VoucherRedemptionHistoryActivity::class.java, Intent()
            .putExtra("userID", me.id).putExtra("userToken", me.token).putExtra("currency", "SAR"))
        assertTrue(Host.runUntil { history.binding.historyRecyclerView.adapter?.itemCount == 1 })

        val transactions = transactionHistory(me)
        assertTrue(Host.runUntil { transactions.binding.transactionsRecycler.adapter?.itemCount == 1 })
        assertTrue(Host.runUntil { transactions.binding.transactionsRecycler.childCount == 1 })
        // The transaction's createdAt exactly as the backend stored it.
        val stamp = me.user.transactions[0]["createdAt"] as String
        val shown = transactions.binding.transactionsRecycler.getChildAt(0).findViewById<TextView>(R.id.dateText).text.toString()
        assertNotEquals(stamp, shown) // local date and time, not the raw stamp
        // The row shows that stamp passed through the app's own formatIso8601AsLocal.
        assertEquals(stamp.formatIso8601AsLocal(), shown)
    }

    @Test
    fun aRefusalWithoutAVoucherAnswerShowsTheFailure() {
        PaySession.signIn(backend)
        // With the token expired, the backend refuses without a voucher result, and the dialog
        // must still carry the failure text.
        PaySession.expireToken()
        assertTrue(redeem("WELCOME5").contains("could not be redeemed"))
    }

    @Test
    fun transactionsThatCannotBeReachedLeaveTheLoadingState() {
        val me = PaySession.signIn(backend)
        // Stopped before launch so the load fails, and the loading view must still be hidden.
        backend.stop()
        val screen = transactionHistory(me)
        assertTrue(Host.runUntil { screen.binding.loadingView.visibility == View.GONE })
    }

    @Test
    fun reachingTheBottomTwiceInAMomentLoadsOnePageOfTransactions() {
        val me = PaySession.signIn(backend)
        // 60 identical transactions, enough for three pages of 20.
        repeat(60) { me.user.transactions += mapOf("resourceId" to "t$it", "amount" to "100", "transactionType" to "CR", "createdAt" to "2026-01-01T10:00:00Z", "remarks" to "Top-up") }
        val screen = transactionHistory(me)
        val view = screen.binding.scrollView
        // The first page holds 20 rows and the content is taller than the scroll view, so there is
        // a bottom to reach.
        assertTrue(Host.runUntil { screen.binding.transactionsRecycler.adapter?.itemCount == 20 && view.getChildAt(0).measuredHeight > view.measuredHeight })
        // The largest scroll offset: the content's height minus the view's height.
        val bottom = view.getChildAt(0).measuredHeight - view.measuredHeight
        for (y in listOf(bottom, bottom - 1, bottom)) view.scrollTo(0, y) // a drag that bounces at the bottom
        // Two seconds of looper time for any page requests the scrolls set off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(Host.runUntil { screen.binding.transactionsRecycler.adapter?.itemCount == 40 })
        // Exactly one more page loads: 40 rows, and still no more than 40 a second later, though
        // the bottom was reached twice.
        assertFalse(Host.runUntil(1_000) { screen.binding.transactionsRecycler.adapter!!.itemCount > 40 })
    }

    @Test
    fun aUsedVoucherIsRefused() {
        val me = PaySession.signIn(backend)
        backend.seedVoucher("ONCE", 300)
        redeem("ONCE")

        // The second use of ONCE is refused, and the balance stays at the first 300.
        assertTrue(redeem("ONCE").contains("already redeemed"))
        assertEquals(300, me.user.balance)
    }
}
