package io.dortatia.connect.wallet.model

/**
 * Every property is a non-null var, so each must be supplied at construction.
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
