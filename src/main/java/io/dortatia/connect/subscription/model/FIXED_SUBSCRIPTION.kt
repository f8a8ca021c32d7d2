/*
 * Holds one fixed subscription's details as mutable strings, so numeric-looking fields such as
 * cost and discountPercentage need parsing before any arithmetic.
 */
package io.dortatia.connect.subscription.model

data class FIXED_SUBSCRIPTION(
    var resourceId: String,
    var name: String,
    var description: String,
    var campaignType: String,
    var customCode: String,
    var validationInDays: String,
    var redemptionExpiryDate: String,
    var endTime: String,
    var cost: String,
    var discountedCost: String,
    var discountPercentage: String,
    var webLink: String,
    var status: String
)
