package braintree

import io.reactivex.Observable

/**
 * The Braintree side of a booking: the processor and tickets chosen on the payment screen, and
 * the device data Braintree's fraud check asks for. The Braintree SDK is not available here, so
 * device data cannot be collected and a Braintree-paid booking stops with an error.
 */
class BraintreeWrapper {
    private var selectedProcessor = ""
    private var selectedTickets: HashMap<String, Int> = hashMapOf()
    private var clientToken: String? = null

    fun getSelectedProcessor(): String = selectedProcessor

    fun setSelectedProcessor(processor: String) {
        selectedProcessor = processor
    }

    fun getSelectedTickets(): HashMap<String, Int> = selectedTickets

    fun setSelectedTickets(tickets: HashMap<String, Int>) {
        selectedTickets = tickets
    }

    fun setClientToken(token: String) {
        clientToken = token
    }

    fun reset() {
        selectedProcessor = ""
        selectedTickets = hashMapOf()
    }

    fun collectDeviceData(): Observable<String> =
        Observable.error(UnsupportedOperationException("Braintree device data collection is not available"))
}
