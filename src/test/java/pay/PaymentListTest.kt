/*
 * Drives PaymentListScreenActivity against the stub backend using the test hooks of SDKSession and
 * BraintreeClient. PaySession signs in a fresh user, and the assertions read that user's live
 * backend model for cards and the active method. Launched directly, the list holds the wallet row,
 * one row per card and two "add" rows; opened from a top-up, it holds only "add credit card". The
 * @After puts the SDK hooks and Remote Config defaults back and stops the backend, since those are
 * process-wide.
 */
package pay

import android.os.Looper
import android.preference.PreferenceManager
import android.webkit.WebView
import androidx.test.platform.app.InstrumentationRegistry
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import com.braintreepayments.api.BraintreeClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import company.tap.gosellapi.GoSellSDK
import company.tap.gosellapi.open.controllers.SDKSession
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemType
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pay.PaySession.row
import stubs.backend.StubBackend
import stubs.host.Host
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PaymentListTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend.
     */
    private val backend: StubBackend = Host.startBackend()

    @After
    fun stop() {
        SDKSession.setTestOutcome(SDKSession.TestOutcome.CANCELLED)
        SDKSession.setTestCard(SDKSession.ENROLLED_CARDS[0])
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        backend.stop()
    }

    private fun signIn(): StubBackend.Seeded = PaySession.signIn(backend)

    private fun list(screen: PaymentListScreenActivity) = screen.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun listsSelectsAndRemovesMethods() {
        val me = signIn()
        val first = backend.seedCard(me.user, lastFour = "1111")
        backend.seedCard(me.user, lastFour = "2222")
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("tapPublishableKey" to "pk_test_1", "tapPublishableProductionKeyAndroid" to "pk_live_1"))
        val screen = Host.launch(PaymentListScreenActivity::class.java)
        // With both keys set, the production key is the one initialised.
        assertEquals("pk_live_1", GoSellSDK.initialisedKey()) // the app's own package gets the production key
        // 5 rows: the wallet, two cards and two "add" rows.
        assertTrue(Host.runUntil { list(screen).adapter?.itemCount == 5 }) // wallet, two cards, two "add" rows
        assertTrue(Host.runUntil { list(screen).childCount == 5 }) // each row as tall as its content: all on screen

        // row creates and binds a new holder outside the list; position 1 is the first card, after
        // the wallet row.
        list(screen).row(1).performClick()
        assertTrue(Host.runUntil { me.user.activeMethodId == first.id })

        // Edit mode shows each row's action image, which removes that method.
        shadowOf(screen).clickMenuItem(R.id.edit)
        list(screen).row(1).findViewById<View>(R.id.actionImage).performClick()
        assertTrue(Host.runUntil { me.user.cards.none { it.id == first.id } })
    }

    @Test
    fun anExpiredMethodCannotBeSelected() {
        val me = signIn()
        backend.seedCard(me.user)
        val screen = Host.launch(PaymentListScreenActivity::class.java)
        Host.runUntil { list(screen).adapter?.itemCount == 4 }
        // Replaces the rows with one expired item; the screen's own list name is passed as the
        // second argument.
        screen.paymentListAdapter.setPaymentMethods(listOf(PaymentMethodItemModel("expired-card",
            PaymentMethodItemType.CREDIT_CARD, "visa •••• 0000", isExpired = true)), "paymentlist")

        val row = list(screen).row(0)
        row.performClick()
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.actionImage).visibility)
        // Waits up to 1000 ms and expects the expired method never to become active.
        assertFalse(Host.runUntil(1_000) { me.user.activeMethodId == "expired-card" })
    }

    @Test
    fun aTapCardNeeding3DSecureIsSavedOnlyOnceItsVerificationIsPaidAndKeepsItsCustomer() {
        val me = signIn()
        SDKSession.setTestOutcome(SDKSession.TestOutcome.SUCCEEDED)
        val screen = Host.launch(PaymentListScreenActivity::class.java)
        // 3 rows: the wallet and the two "add" rows, with no cards yet.
        assertTrue(Host.runUntil { list(screen).adapter?.itemCount == 3 })
        // Position 1 is "add credit card"; with pay false the verification charge is not marked
        // paid, so the card is declined.
        PaySession.addTapCard(backend, screen, 1, pay = false)
        assertTrue(Host.runUntil { Host.texts(Host.shownDialog()?.window?.decorView).contains("Declined") })
        assertTrue(me.user.cards.isEmpty())

        val after = PaySession.addTapCard(backend, screen, 1, pay = true) as PaymentListScreenActivity
        // 4 rows: the wallet, the new card and the two "add" rows.
        assertTrue(Host.runUntil { me.user.cards.size == 1 && list(after).adapter?.itemCount == 4 }) // the plain list it started from
        val customer = PreferenceManager.getDefaultSharedPreferences(after).getString("customer", "")!! // kept though none was stored
        assertTrue(customer, customer.contains(me.user.email))
    }

    @Test
    fun aHandlerAnswerThatCannotBeFetchedEndsOnTheListWithAnAlert() {
        signIn()
        val web = Host.launch(WebViewAuthActivity::class.java, WebViewAuthActivity.createIntent(RuntimeEnvironment.getApplication(), backend.baseUrl))
        val view = web.findViewById<WebView>(R.id.webView)
        // Finishing on the app's post URL with a verification id the backend does not know.
        shadowOf(view).webViewClient.onPageFinished(view, WebViewAuthActivity.domain + "=unknown") // a verification the server does not know
        assertTrue(Host.followNextActivity() is PaymentListScreenActivity)
        assertTrue(Host.runUntil { Host.texts(Host.shownDialog()?.window?.decorView).contains("Something went wrong") })
    }

    @Test
    fun aCardItsIssuerDoesNotChallengeLandsOnThePlainListWhereEditRemovesIt() {
        val me = signIn()
        SDKSession.setTestOutcome(SDKSession.TestOutcome.SUCCEEDED)
        SDKSession.setTestCard("4242424242424242")
        val topUp = PaySession.topUpList("20")
        // From the top-up, the list holds only "add credit card".
        assertTrue(Host.runUntil { list(topUp).adapter?.itemCount == 1 }) // "add credit card" only

        val plain = PaySession.addTapCard(backend, topUp, 0, pay = true) as PaymentListScreenActivity
        // The card ends on the plain list of 4 rows, not on the top-up list.
        assertTrue(Host.runUntil { me.user.cards.size == 1 && list(plain).adapter?.itemCount == 4 })
        shadowOf(plain).clickMenuItem(R.id.edit)
        list(plain).row(1).findViewById<View>(R.id.actionImage).performClick()
        assertTrue(Host.runUntil { me.user.cards.isEmpty() })
    }

    @Test
    fun theListACardReturnedToStartsAgainWithItsCards() {
        val me = signIn()
        SDKSession.setTestOutcome(SDKSession.TestOutcome.SUCCEEDED)
        SDKSession.setTestCard("4242424242424242")
        var screen = Host.launch(PaymentListScreenActivity::class.java)
        assertTrue(Host.runUntil { list(screen).adapter?.itemCount == 3 })
        // cards is 1 and then 2, so the expected row count is cards + 3.
        for (cards in 1..2) { // a card its issuer does not challenge, then one through 3-D Secure
            screen = PaySession.addTapCard(backend, screen, cards, pay = true) as PaymentListScreenActivity
            assertTrue(Host.runUntil { me.user.cards.size == cards && list(screen).adapter?.itemCount == cards + 3 })
            // The charge count is taken before the lifecycle round trip and compared on 729.
            val charges = backend.billing.charges.size
            InstrumentationRegistry.getInstrumentation().run { // left for another screen and come back to
                callActivityOnPause(screen); callActivityOnStop(screen); callActivityOnRestart(screen); callActivityOnStart(screen); callActivityOnResume(screen)
            }
            // For 2000 ms, neither a dialog must appear nor the screen finish.
            assertFalse(Host.runUntil(2_000) { Host.shownDialog() != null || screen.isFinishing })
            assertEquals(cards + 3, list(screen).adapter?.itemCount)
            assertEquals(listOf(cards, charges), listOf(me.user.cards.size, backend.billing.charges.size)) // no second card or charge
            // The next pass uses the enrolled card, which goes through 3-D Secure.
            SDKSession.setTestCard(SDKSession.ENROLLED_CARDS[1])
        }
    }

    @Test
    fun aBraintreeMethodIsAddedOnlyWhenTheClientGivesANonce() {
        val me = signIn()
        val screen = Host.launch(PaymentListScreenActivity::class.java)
        assertTrue(Host.runUntil { list(screen).adapter?.itemCount == 3 }) // wallet and the two "add" rows
        // Returns the laid-out holder at position 2, "Add PayPal", rather than using row, because
        // its click reads the adapter position.
        val addPayPal = { // as laid out: its click reads the position
            list(screen).scrollToPosition(2)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list(screen).findViewHolderForAdapterPosition(2)!!.itemView
        }
        addPayPal().performClick() // "Add PayPal": the Braintree client declines by default
        Host.followNextActivity()
        assertTrue(Host.runUntil { Host.texts(Host.shownDialog()?.window?.decorView).contains("Payment method not verified") })
        assertTrue(me.user.cards.isEmpty())

        // With a nonce set and the next charge marked paid, the PayPal add succeeds.
        BraintreeClient.setTestNonce("nonce-paid")
        backend.billing.markNextChargePaid()
        addPayPal().performClick()
        Host.followNextActivity()
        assertTrue(Host.runUntil { list(screen).adapter?.itemCount == 4 })
        assertEquals("braintree", me.user.cards.single().provider)
        // The added Braintree method also becomes the active one.
        assertEquals(me.user.cards.single().id, me.user.activeMethodId)
    }
}
