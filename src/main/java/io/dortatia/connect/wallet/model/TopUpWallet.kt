package io.dortatia.connect.wallet.model

import com.google.gson.annotations.SerializedName

/**
 * walletBalance (JSON "WalletBalance") and status are plain strings; nothing here parses or validates them.
 */
data class TopUpWallet(
    @SerializedName("WalletBalance") var walletBalance:String,
    var message:String,
    var status:String
)
