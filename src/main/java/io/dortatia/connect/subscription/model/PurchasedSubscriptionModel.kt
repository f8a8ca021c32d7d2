/*
 * Carries a payment id, a subscription id, a boolean status and a message.
 */
package io.dortatia.connect.subscription.model

data class PurchasedSubscriptionModel(
    var paymentId: String,
    var subscriptionId: String,
    var status: Boolean,
    var message: String

)
