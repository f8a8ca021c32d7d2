/*
 * Holds one subscription offer's details, costs, expiry data, link and status as mutable text.
 */
package io.dortatia.connect.subscription.model

/**
 * Dates, day counts and costs are plain non-null Strings, so callers must parse them.
 */
data class  DISTANCE_SUBSCRIPTION(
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
        var webLink: String,
        var status: String
)
