/*
 * Holds a voucher redemption result: success flag, message, type and amount.
 */
package io.dortatia.connect.voucher.model

data class RedeemVoucher(
    var status: Boolean,
    var message: String,
    var type: String,
    var amount: Int
)
