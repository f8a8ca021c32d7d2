package io.dortatia.connect.data.payments

/** Whether Braintree processes this payment method (its booking needs Braintree's device data). */
val PaymentMethod.isBraintreeProcessor: Boolean
    get() = processor == "braintree"

/** Paid in the vehicle (cash or card there) rather than charged in advance; false for no method. */
fun isPhysicalPayment(paymentMethod: PaymentMethod?): Boolean = paymentMethod?.type == "cash" || paymentMethod?.type == "card_in_vehicle"
