/*
 * Describes one voucher as a mutable data class in which every field, including day counts, costs
 * and dates, is held as a String.
 */
package io.dortatia.connect.subscription.model

data class ActiveVoucherResponse(
        var resourceId: String,
        var name: String,
        var description: String,
        var campaignType: String,
        var customCode: String,
        var validationInDays:String,
        var redemptionExpiryDate:String,
        var endTime:String,
        var cost: String,
        var radius:String,
        var discountedCost: String,
        var discountPercentage:String,
        var webLink:String,
        var status:String,
        var availableRide:String
)
