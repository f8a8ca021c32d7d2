/*
 * Pairs a Subscriptions value with a HistoryLocations from and to name pair.
 */
package io.dortatia.connect.subscription.model

data class SubscriptionHistory(
    var subscriptions: Subscriptions,
    var location: HistoryLocations)
