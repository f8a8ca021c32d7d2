/*
 * Wraps a single RedeemVoucher result as the voucher model.
 */
package io.dortatia.connect.voucher.model

data class VoucherModel(
    var redeemVoucher: RedeemVoucher
)
