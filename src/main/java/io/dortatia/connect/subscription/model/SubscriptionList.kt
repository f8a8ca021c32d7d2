/*
 * Holds one subscription offer's details as a mutable data class, with its two amounts grouped in
 * a nested SubscriptionPrice.
 */
package io.dortatia.connect.subscription.model

/**
 * Every field except subscriptionPrice is a non-null String, so radius, validity and
 * discountPercentage stay unparsed text.
 */
data class SubscriptionList (
        var subscriptionId: String,
        var subscriptionName: String,
        var subscriptionDesc: String,
        var subscriptionCode: String,
        var subscriptionPrice: SubscriptionPrice,
        var currency: String,
        var radius: String,
        var validity: String,
        var msg: String,
        var discountPercentage: String,
        var pickUpDetails: String,
        var dropOffDetails: String
)
