package io.dortatia.connect.wallet.model

/**
 * walletBalance (sent as "WalletBalance") and status are plain strings; nothing here parses or validates them.
 */
data class TopUpWallet(
    @com.google.gson.annotations.SerializedName("WalletBalance") var walletBalance:String,
    var message:String,
    var status:String
)
