// Stand-in for the backend's billing service (card charges for top-ups, plan purchases, rides and
// card checks). Not the real payment provider: every charge comes back UNPAID unless a test's own
// call makes it paid (chargesSucceed, markNextChargePaid, or markPaid for one pending charge).
package stubs.backend

class Billing {
    class Charge(val id: String, val userId: String, val amount: Int, val currency: String, val purpose: String) {
        var status = "UNPAID"
        internal var onPaid: () -> Unit = {}
        val paid get() = status == "PAID"
    }

    /** When true every charge is paid at once. */
    @Volatile var chargesSucceed = false
    private var paidAhead = 0
    val charges = mutableListOf<Charge>()

    /** The next charge (only that one) is paid. */
    @Synchronized fun markNextChargePaid() { paidAhead++ }

    /** Settles a charge that came back UNPAID and applies what it pays for (credit, plan...). */
    @Synchronized fun markPaid(chargeId: String): Boolean {
        val c = charges.firstOrNull { it.id == chargeId && !it.paid } ?: return false
        c.status = "PAID"; c.onPaid(); return true
    }

    @Synchronized internal fun charge(userId: String, amount: Int, currency: String, purpose: String, onPaid: () -> Unit): Charge {
        val c = Charge("ch_${charges.size + 1}", userId, amount, currency, purpose)
        c.onPaid = onPaid
        charges += c
        if (amount > 0 && (chargesSucceed || paidAhead > 0)) {
            if (!chargesSucceed) paidAhead--
            c.status = "PAID"; onPaid()
        }
        return c
    }
}
