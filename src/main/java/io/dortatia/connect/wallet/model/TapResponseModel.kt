package io.dortatia.connect.wallet.model

/**
 * The answer of POST v1/authorize-tap; threeDSecureUrl is null when no 3-D Secure page is needed.
 */
data class TapResponseModel(

    var threeDSecureUrl: String?,
    var card: Card,
    var cardcustomer: Customer,
    var threeDSecure: Boolean,
    var id: String,
    var response: Response,
    var message: String
)
