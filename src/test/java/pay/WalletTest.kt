/*
 * Covers the wallet screen and its top-up path under Robolectric against the stub backend. It
 * checks the balance display, the quick amounts, amount validation, a failed load, and top-ups
 * through the payment list, both paid and unpaid. The backend keeps amounts in minor units, so a
 * balance of 1234 shows as SAR 12.34 and a top-up of 20 credits 2000. Proceeding from a top-up's
 * payment list returns to WalletActivity, whose balance reflects the charge. The card SDK outcome
 * is reset after each test because one test sets it to SUCCEEDED.
 */
package pay

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import company.tap.gosellapi.open.controllers.SDKSession
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity
import io.dortatia.connect.wallet.view.WalletActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pay.PaySession.row
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import stubs.host.Host

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val backend: StubBackend = Host.startBackend()

    @After
    fun stop() {
        SDKSession.setTestOutcome(SDKSession.TestOutcome.CANCELLED)
        backend.stop()
    }

    @Test
    fun showsTheBalanceFillsQuickAmountsAndRefusesAnAmountUnderTheMinimum() {
        PaySession.signIn(backend, balance = 1234)
        val wallet = Host.launch(WalletActivity::class.java, PaySession.walletIntent())
        // 1234 minor units show as SAR 12.34, two decimal places.
        assertTrue(Host.runUntil { wallet.binding.balanceText.text.toString() == "SAR 12.34" })
        assertTrue(Host.runUntil { wallet.binding.fixedAmountsRecycler.childCount == 2 }) // the amounts side by side
        assertTrue(Host.texts(wallet.binding.root).containsAll(listOf("Transaction history", "Voucher history", "Redeem voucher code", "Terms and conditions")))

        // Row 1 is the second quick amount, which fills the field with 50.
        wallet.binding.fixedAmountsRecycler.row(1).performClick()
        assertEquals("50", wallet.binding.amountEditText.text.toString())

        // Zero is under the minimum: proceeding shows a dialog and starts no activity.
        wallet.binding.amountEditText.setText("0")
        wallet.binding.proceedButton.performClick()
        assertTrue(Host.shownDialog() != null)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun anAmountWithADecimalPartIsRefusedAsAnEmptyOneIs() {
        PaySession.signIn(backend)
        val wallet = Host.launch(WalletActivity::class.java, PaySession.walletIntent())
        // A decimal amount is refused the same way: proceeding starts nothing.
        wallet.binding.amountEditText.setText("12.5")
        wallet.binding.proceedButton.performClick()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aWalletThatCannotBeReachedLeavesItsLoadingState() {
        PaySession.signIn(backend)
        // Stopped before launch, so the balance load fails and the spinner must still leave.
        backend.stop()
        val wallet = Host.launch(WalletActivity::class.java, PaySession.walletIntent())
        assertTrue(Host.runUntil { wallet.binding.progressBar.visibility != View.VISIBLE })
    }

    @Test
    fun aTopUpGoesThroughThePaymentListAndAnUnpaidChargeLeavesTheBalance() {
        val me = PaySession.signIn(backend)
        backend.seedCard(me.user)
        // A top-up of 20 with a card on file; the charge is left unpaid.
        val list = PaySession.topUpList("20")
        list.findViewById<View>(cgc.saudi.R.id.navigateButton).performClick()
        val back = Host.followNextActivity() as WalletActivity

        // Waits until the backend has seen a charge and the wallet has finished loading, so the
        // balance is read once it has settled.
        assertTrue(Host.runUntil { backend.billing.charges.isNotEmpty() && back.binding.progressBar.visibility != View.VISIBLE })
        // The unpaid charge leaves 0 both on the backend and on screen.
        assertEquals(0, me.user.balance)
        assertEquals("SAR 0.00", back.binding.balanceText.text.toString())
    }

    @Test
    fun aPaidTopUpCreditsTheWallet() {
        val me = PaySession.signIn(backend)
        backend.seedCard(me.user)
        // Marked paid before the wallet opens, since the extras below make it act as the return
        // from a top-up.
        backend.billing.markNextChargePaid()
        // Launched as the payment list returns to it: from Wallet with amount 20, so the paid
        // charge brings the balance to 2000, shown as SAR 20.00.
        val back = Host.launch(WalletActivity::class.java, PaySession.walletIntent()
            .putExtra("comingFrom", "Wallet").putExtra("amount", "20").putExtra("walletAmount", "SAR 0.00"))
        assertTrue(Host.runUntil { back.binding.balanceText.text.toString() == "SAR 20.00" })
        assertEquals(2000, me.user.balance)
    }

    @Test
    fun aCardAddedThrough3DSecureReturnsToTheTopUpListWhoseProceedGoesOnWithTheTopUp() {
        val me = PaySession.signIn(backend)
        // The card SDK now reports success; stop() puts it back.
        SDKSession.setTestOutcome(SDKSession.TestOutcome.SUCCEEDED)
        val back = PaySession.addTapCard(backend, PaySession.topUpList("20"), 0, pay = true) as PaymentListScreenActivity
        val rows = back.findViewById<RecyclerView>(cgc.saudi.R.id.recyclerView)
        assertTrue(Host.runUntil { me.user.cards.size == 1 && rows.adapter?.itemCount == 2 }) // the card and "add credit card"

        // Marked paid before proceed, which charges the new card.
        backend.billing.markNextChargePaid()
        back.findViewById<View>(cgc.saudi.R.id.navigateButton).performClick()
        val wallet = Host.followNextActivity() as WalletActivity
        assertTrue(Host.runUntil { wallet.binding.balanceText.text.toString() == "SAR 20.00" })
    }
}
