package io.dortatia.connect.payments.braintree.addPaymentScreen.model

/** The payment provider gave no usable payment method (no nonce / id). */
class InvalidPaymentMethodException(message: String? = null) : Exception(message)

/** The 3-D Secure check of a new card did not pass. */
class ThreeDSecureFailedException(message: String? = null) : Exception(message)
