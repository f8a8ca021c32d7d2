package braintree

import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollector
import io.reactivex.Observable

/**
 * The Braintree side of a booking: the processor and tickets chosen on the payment screen, and
 * the device data Braintree's fraud check asks for, collected with the client token set before.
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

    fun collectDeviceData(): Observable<String> = Observable.create { emitter ->
        DataCollector(BraintreeClient(clientToken)).collectDeviceData { deviceData, error ->
            if (deviceData != null) { emitter.onNext(deviceData); emitter.onComplete() } else emitter.onError(error)
        }
    }
}
