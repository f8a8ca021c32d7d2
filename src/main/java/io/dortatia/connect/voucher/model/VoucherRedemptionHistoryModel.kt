/*
 * Wraps a mutable list of RedemptionHistory entries for the redemption history.
 */
package io.dortatia.connect.voucher.model

data class VoucherRedemptionHistoryModel(
    var voucherRedemptionHistory: MutableList<RedemptionHistory>
)
