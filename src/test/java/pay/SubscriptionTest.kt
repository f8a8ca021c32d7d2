/*
 * Drives the subscription screens under Robolectric against a stub backend: the hub that lists
 * plan types, the fixed-plan list, the distance-based route picker, and the payment list that
 * hands a purchase back to the hub. Each test signs in, seeds plans, cards and charge outcomes on
 * the backend, launches a screen through Host and follows the activities it starts. It then checks
 * both what the screens show and what the backend recorded. Whether a charge is paid is set
 * through markNextChargePaid before the step that makes the charge. The card SDK's outcome is
 * static, so stop() puts it back after every test.
 */
package pay

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import company.tap.gosellapi.open.controllers.SDKSession
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import com.google.gson.JsonObject
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity
import io.dortatia.connect.subscription.view.DistanceBasedSubscriptionActivity
import io.dortatia.connect.subscription.view.SelectSubscriptionActivity
import io.dortatia.connect.subscription.view.SubscriptionActivity
import io.dortatia.connect.subscription.view.SubscriptionHistoryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Locale
import pay.PaySession.row
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.StubBackend
import stubs.host.Host

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own backend, and
     * stop() ends it.
     */
    private val backend: StubBackend = Host.startBackend()

    @After
    fun stop() {
        // One test here switches this shared SDK setting to SUCCEEDED, so it is restored after
        // every test to keep that choice from reaching the next one.
        SDKSession.setTestOutcome(SDKSession.TestOutcome.CANCELLED)
        backend.stop()
    }

    /** The purchase as the payment list hands it to the hub after the user confirms. */
    private fun purchase(planId: String, price: Int): SelectSubscriptionActivity {
        // The amount goes in as a string inside a nested price object in SAR. The plan id reaches
        // the hub twice: inside the JSON and as its own extra.
        val json = JsonObject().apply {
            addProperty("subscriptionId", planId)
            add("price", JsonObject().apply { addProperty("amount", price.toString()); addProperty("currency", "SAR") })
        }
        // The hub is returned so callers can read its dialog and cards. Tests that expect a paid
        // purchase mark the charge paid before calling this.
        return Host.launch(SelectSubscriptionActivity::class.java, Intent().putExtra("json", json.toString()).putExtra("subscriptionId", planId))
    }

    /** The fixed plans as the hub's type list opens them. */
    private fun fixedPlans(vararg plans: StubBackend.Plan, active: Boolean = false) = Host.launch(SubscriptionActivity::class.java,
        Intent().putExtra("heading", "Fixed").putExtra("isActive", active).putExtra("availableRide", 10)
            .putExtra("fixedSubscription", com.google.gson.Gson().toJson(plans.map { mapOf("resourceId" to it.id, "name" to it.name,
                "validationInDays" to "${it.validityDays}", "cost" to "${it.cost}", "discountedCost" to "0", "discountPercentage" to "0") })))

    /** The purchase time as the backend reads it: UTC, in Latin digits. */
    private val sentTime = Regex("\"currentUtcDateTime\":\"[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}\"")

    /**
     * Waits for the latest AlertDialog to be showing, then joins every text under its window with
     * spaces, so callers match a phrase with contains rather than the whole message. If no dialog
     * ever shows, the !! fails the test.
     */
    private fun alertMessage(): String {
        Host.runUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return Host.texts(ShadowAlertDialog.getLatestAlertDialog()!!.window!!.decorView).joinToString(" ")
    }

    @Test
    fun theHubListsPlanTypesAndOpensTheFixedPlans() {
        PaySession.signIn(backend)
        backend.seedPlan("Monthly", 5000, rides = 10)
        backend.seedPlan("Weekly", 2000, rides = 3)
        val hub = Host.launch(SelectSubscriptionActivity::class.java)
        val types = hub.findViewById<RecyclerView>(R.id.subscriptionTypeRecycle)
        // Two seeded plans give two type rows. The wait lets the hub's load finish before the row
        // count is read.
        assertTrue(Host.runUntil { types.adapter?.itemCount == 2 })
        assertFalse(hub.binding.tvPlan.isShown) // no active plan: its card hides its texts
        assertTrue(Host.runUntil { hub.binding.toolbar.historyIcon.run { isShown && width > 0 && height > 0 } }) // there to tap

        (0..1).map { types.row(it) }.first { Host.texts(it).contains("FIXED_SUBSCRIPTION") }.performClick()
        // The tapped row was chosen by its text rather than its position, so the test holds
        // whichever order the two types arrive in. The fixed-plan list it opens is the next
        // started activity.
        val plans = Host.followNextActivity() as SubscriptionActivity
        assertEquals("FIXED_SUBSCRIPTION", plans.supportActionBar!!.title) // the heading, not the app's name
        assertTrue(Host.runUntil { plans.binding.historyRecyclerView.childCount == 2 }) // every plan laid out
        // Index 1 exists only because the wait above saw both plan rows laid out.
        assertEquals("Subscribe", plans.binding.historyRecyclerView.getChildAt(1).findViewById<Button>(R.id.btnSubscriptionPlan).text.toString())
    }

    @Test
    fun anUnpaidPurchaseActivatesNothing() {
        val me = PaySession.signIn(backend)
        backend.seedCard(me.user)
        val plan = backend.seedPlan("Monthly", 5000, rides = 10)
        // No markNextChargePaid here, so the stub leaves the charge unpaid and the hub must report
        // the failure.
        purchase(plan.id, 5000)

        assertTrue(alertMessage().contains("The payment was not completed"))
        // The backend is checked as well as the message: no purchase reached ACTIVE.
        assertFalse(backend.purchases.any { it.status == "ACTIVE" })
    }

    @Test
    fun aPaidPurchaseActivatesThePlanShowsInTheHistoryAndBlocksAnother() {
        val me = PaySession.signIn(backend)
        backend.seedCard(me.user)
        val plan = backend.seedPlan("Monthly", 5000, rides = 10)
        // Set before purchase(), since launching the hub with the purchase is what leads to the
        // charge.
        backend.billing.markNextChargePaid()
        val hub = purchase(plan.id, 5000)
        assertTrue(alertMessage().contains("You are now subscribed"))
        // Both conditions are awaited together, so the card is not judged while the hub is still
        // loading.
        assertTrue(Host.runUntil { hub.binding.progressBar.visibility == View.GONE && hub.binding.activeCard.visibility == View.VISIBLE })
        assertEquals(View.GONE, hub.binding.locationLayout.visibility) // a fixed plan has no places

        hub.findViewById<View>(R.id.historyIcon).performClick()
        val history = Host.followNextActivity() as SubscriptionHistoryActivity
        // The history holds exactly the one purchase just made.
        assertEquals(1, history.binding.historyRecyclerView.adapter!!.itemCount)

        // A second plan opened with active = true: its Subscribe button must be disabled, so no
        // plan can be bought on top of the active one.
        val row = fixedPlans(backend.seedPlan("Weekly", 2000, rides = 3), active = true).binding.historyRecyclerView.row(0)
        assertFalse(row.findViewById<View>(R.id.btnSubscriptionPlan).isEnabled)
    }

    @Test
    fun aCardAddedThrough3DSecureReturnsToThePlansPaymentListWhoseProceedBuysThePlan() {
        val me = PaySession.signIn(backend)
        SDKSession.setTestOutcome(SDKSession.TestOutcome.SUCCEEDED)
        val plan = backend.seedPlan("Monthly", 5000, rides = 10)
        // Tapping Subscribe on the only plan opens the payment list for that plan.
        fixedPlans(plan).binding.historyRecyclerView.row(0).findViewById<View>(R.id.btnSubscriptionPlan).performClick()
        // addTapCard adds a card from that list with pay = true. Casting the screen it returns to
        // PaymentListScreenActivity checks that the flow lands back on the plan's payment list.
        val back = PaySession.addTapCard(backend, Host.followNextActivity() as PaymentListScreenActivity, 0, pay = true) as PaymentListScreenActivity
        // Two rows: the new card and the add-card row.
        assertTrue(Host.runUntil { me.user.cards.size == 1 && back.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 2 })

        // Proceed asks for confirmation, and the positive button accepts it.
        back.findViewById<View>(R.id.navigateButton).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Marked paid after confirming and before following into the hub that completes the
        // purchase.
        backend.billing.markNextChargePaid()
        Host.followNextActivity() as SelectSubscriptionActivity
        assertTrue(alertMessage().contains("You are now subscribed"))
        // Exactly one ACTIVE purchase, and it is for this plan.
        assertEquals(plan, backend.purchases.single { it.status == "ACTIVE" }.plan)
    }

    /** Types [query] into [field] and picks the suggestion named [place], as the user would. */
    private fun DistanceBasedSubscriptionActivity.pick(field: EditText, query: String, place: String, picked: () -> Boolean) {
        Host.runUntil(600) { false } // past the screen's input debounce
        field.requestFocus()
        field.setText(query)
        val list = binding.secondRecyclerView
        // Waits for a single suggestion that names the place, so the typed query, not an earlier
        // one, is what was answered.
        assertTrue(Host.runUntil { list.adapter!!.itemCount == 1 && Host.texts(list.row(0)).contains(place) })
        list.row(0).performClick()
        // picked tells when the choice has landed, for example fromJson gaining a lat once the
        // place's details arrive.
        assertTrue(Host.runUntil(done = picked))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: room for both offers
    fun distanceOffersAreThePlansWhoseRadiusCoversThePickedRouteAndOneIsBoughtWithItsPlaces() {
        // Radii of 20, 40 and 5 km against a route of about 6.6 km: the 5 km plan cannot cover it,
        // so two offers remain.
        backend.seedCard(PaySession.signIn(backend).user)
        backend.seedPlan("City pass", 3000, rides = 8, distance = true, radiusKm = 20)
        backend.seedPlan("Region pass", 4000, rides = 8, distance = true, radiusKm = 40)
        backend.seedPlan("Short hop", 1000, rides = 8, distance = true, radiusKm = 5)
        val screen = Host.launch(DistanceBasedSubscriptionActivity::class.java, Intent().putExtra("isActive", false))
        // The second field is the pick-up and the first the drop-off, so the picks below fill
        // secondEditText first.
        assertEquals(listOf("Pick-up", "Drop-off"), listOf(screen.binding.secondEditText.hint, screen.binding.firstEditText.hint).map { it.toString() })
        screen.pick(screen.binding.secondEditText, "Fahd", "King Fahd Road") { screen.fromJson.has("lat") }
        screen.pick(screen.binding.firstEditText, "Park", "Riyadh Park Mall") { screen.toJson.has("lat") } // about 6.6 km away
        // Advances 1.3 s of main-looper time so the offer lookup for the finished route can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))

        val offers = screen.binding.recyclerView
        assertTrue(Host.runUntil { offers.adapter!!.itemCount == 2 && offers.childCount == 2 }) // every offer laid out
        // The first row is the 20 km plan.
        assertTrue(Host.texts(offers.row(0)).contains("City pass"))

        val was = Locale.getDefault(); Locale.setDefault(Locale("ar")) // a phone in Arabic, with its own digits
        // Only this click runs under the Arabic locale; the default is restored on the next line.
        offers.row(0).findViewById<View>(R.id.subscriptionPlanButton).performClick()
        Locale.setDefault(was)
        val pay = Host.followNextActivity() as PaymentListScreenActivity
        // The purchase JSON built under Arabic must still carry the time in sentTime's Latin-digit
        // UTC form.
        assertTrue(sentTime.containsMatchIn(pay.intent.getStringExtra("json")!!))
        pay.findViewById<View>(R.id.navigateButton).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        backend.billing.markNextChargePaid()
        val hub = Host.followNextActivity() as SelectSubscriptionActivity
        assertTrue(alertMessage().contains("You are now subscribed"))
        assertTrue(Host.runUntil { hub.binding.activeCard.visibility == View.VISIBLE })
        // The pick-up chosen above appears on the hub's active card with its label.
        assertEquals("Pick-up - King Fahd Road", hub.binding.tvPickup.text.toString())
    }

    @Test
    fun aHubWhoseListIsRefusedLiftsItsSpinner() {
        PaySession.signIn(backend)
        // With the token expired, the plan list request is refused, and the spinner must still go
        // away.
        PaySession.expireToken()
        val hub = Host.launch(SelectSubscriptionActivity::class.java)
        assertTrue(Host.runUntil { hub.binding.progressBar.visibility == View.GONE })
    }

    @Test
    fun aHubThatCannotBeReachedLiftsItsSpinner() {
        PaySession.signIn(backend)
        // A stopped backend makes the request fail outright instead of being refused.
        backend.stop()
        val hub = Host.launch(SelectSubscriptionActivity::class.java)
        assertTrue(Host.runUntil { hub.binding.progressBar.visibility == View.GONE })
    }

    @Test
    fun aFixedPlanWithAFractionalDiscountShowsItsSaving() {
        PaySession.signIn(backend)
        // A plan given directly: cost 40, discounted 35, discount 12.5 percent. The row must show
        // the 12.5 rounded to a whole 13.
        val plan = """[{"resourceId":"p1","name":"Monthly","validationInDays":"30","cost":"40","discountedCost":"35","discountPercentage":"12.5"}]"""
        val plans = Host.launch(SubscriptionActivity::class.java, Intent().putExtra("fixedSubscription", plan))
        assertTrue(Host.texts(plans.binding.historyRecyclerView.row(0)).contains("Save 13%"))
    }

    @Test
    fun aFixedPlanBoughtOnAPhoneInArabicSendsItsTimeInLatinDigits() {
        PaySession.signIn(backend)
        val row = fixedPlans(backend.seedPlan("Monthly", 5000, rides = 10)).binding.historyRecyclerView.row(0)
        // The Arabic default covers only the Subscribe click, which is when the purchase JSON and
        // its time are built.
        val was = Locale.getDefault(); Locale.setDefault(Locale("ar"))
        row.findViewById<View>(R.id.btnSubscriptionPlan).performClick()
        Locale.setDefault(was)
        // The next activity's json extra must still match the Latin-digit UTC time.
        assertTrue(sentTime.containsMatchIn(Host.followNextActivity()!!.intent.getStringExtra("json")!!))
    }

    /**
     * One 20 km distance plan and no active plan, so a route can produce at most the one offer.
     */
    private fun distanceScreen(): DistanceBasedSubscriptionActivity {
        PaySession.signIn(backend)
        backend.seedPlan("City pass", 3000, rides = 8, distance = true, radiusKm = 20)
        return Host.launch(DistanceBasedSubscriptionActivity::class.java, Intent().putExtra("isActive", false))
    }

    @Test
    fun theLastWordTypedQuicklyIsSearched() {
        val screen = distanceScreen()
        screen.binding.secondEditText.apply { requestFocus(); setText("Pa"); setText("Park") } // within the input debounce
        // 600 ms of looper time after the last keystroke, enough to get past the debounce once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val list = screen.binding.secondRecyclerView
        // The only suggestion belongs to "Park", so only the last text typed was searched.
        assertTrue(Host.runUntil { list.adapter!!.itemCount == 1 && Host.texts(list.row(0)).contains("Riyadh Park Mall") })
    }

    @Test
    fun aRouteWhosePlaceDetailsAnswerSlowlyIsSearchedWithThosePlaces() {
        val screen = distanceScreen()
        screen.pick(screen.binding.secondEditText, "Fahd", "King Fahd Road") { screen.fromJson.has("lat") }
        // Waits out the debounce again before the drop-off is typed.
        Host.runUntil(600) { false }
        screen.binding.firstEditText.apply { requestFocus(); setText("Park") }
        val list = screen.binding.secondRecyclerView
        assertTrue(Host.runUntil { list.adapter!!.itemCount == 1 })
        synchronized(backend) { list.row(0).performClick(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300)) } // the details take 1.3 s
        // One offer, worked out from the places whose details arrived late.
        assertTrue(Host.runUntil { screen.binding.recyclerView.adapter!!.itemCount == 1 })
    }

    @Test
    fun aSecondRouteNeverShowsTheFirstRoutesOffers() {
        val screen = distanceScreen()
        screen.pick(screen.binding.secondEditText, "Fahd", "King Fahd Road") { screen.fromJson.has("lat") }
        screen.pick(screen.binding.firstEditText, "Park", "Riyadh Park Mall") { screen.toJson.has("lat") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        // The first route gets the one offer from the 20 km plan.
        val offers = screen.binding.recyclerView.adapter!!
        assertTrue(Host.runUntil { offers.itemCount == 1 })
        val shown = mutableListOf<Int>()
        // From here on, records the item count at each full data change.
        offers.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { shown += offers.itemCount } })
        screen.pick(screen.binding.firstEditText, "Airport", "King Khalid Airport") { screen.toJson.get("name").asString == "King Khalid Airport" } // about 27 km: no offer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        // Waits until at least two changes have been seen and the latest shows zero.
        assertTrue(Host.runUntil { shown.size >= 2 && shown.last() == 0 })
        // Every change after the new pick shows zero, so the first route's offer never appeared
        // again.
        assertEquals(listOf(0, 0), shown)
    }
}
