/*
 * Pairs a replaceable list of subscriptions with an error holder that cannot be reassigned.
 */
package io.dortatia.connect.subscription.model

data class DistanceSubscriptionModel(
        var subscriptions: List<SubscriptionList>,
        val error: Error
)
