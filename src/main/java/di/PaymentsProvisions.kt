package di

import app.errors2.ErrorMapper
import app.payments.PaymentRepository
import de.AppConfiguration

/** What the payment screens' components read from the AppComponent (helper pay). */
interface PaymentsProvisions {
    fun paymentRepository(): PaymentRepository

    fun errorMapper(): ErrorMapper

    fun appConfiguration(): AppConfiguration
}
