/*
 * Pairs an actual and a discounted amount, both stored as strings.
 */
package io.dortatia.connect.subscription.model

data class SubscriptionPrice(
        var actualAmount: String,
        var discountedAmount: String


)
