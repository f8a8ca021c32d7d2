/*
 * One past voucher redemption, with every field, dates and amount included, stored as text.
 */
package io.dortatia.connect.voucher.model

data class RedemptionHistory(
    var compaignName: String,
    var compaignDescription: String,
    var customCode: String,
    var expiryDate: String,
    var amountRedeemed: String,
    var redeemedDate: String,
)
