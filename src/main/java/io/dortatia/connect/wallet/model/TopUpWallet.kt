package io.dortatia.connect.wallet.model

/**
 * WalletBalance and status are plain strings; nothing here parses or validates them.
 */
data class TopUpWallet(
    var WalletBalance:String,
    var message:String,
    var status:String
)
