/*
 * Mutable data holder for one listed campaign; every field, including costs, dates and day counts,
 * is kept as a String.
 */
package io.dortatia.connect.subscription.model

data class ActiveList(
    var resourceId:String,
    var name:String,
    var description:String,
    var campaignType:String,
    var customCode:String,
    var validationInDays:String,
    var redemptionExpiryDate:String,
    var endTime:String,
    var cost:String,
    var discountedCost:String,
    var webLink:String,
    var status:String

)
