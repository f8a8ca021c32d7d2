package io.dortatia.connect.data.payments

/** Whether Braintree processes this payment method (its booking needs Braintree's device data). */
val PaymentMethod.isBraintreeProcessor: Boolean
    get() = processor == "braintree"
