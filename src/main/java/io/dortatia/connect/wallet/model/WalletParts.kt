package io.dortatia.connect.wallet.model

/** The card a Tap authorization was made with. */
data class Card(
    var id: String = "",
    var brand: String? = null,
    var lastFour: String? = null
)

/** The Tap customer of an authorization. */
data class Customer(
    var id: String? = null,
    var email: String? = null
)

/** Outcome code and message of a Tap authorization ("001" = authorized without 3-D Secure). */
data class Response(
    var code: String = "",
    var message: String = ""
)

/** One wallet transaction; transactionType is "CR" (credit) or "DR" (debit). */
data class Transactions(
    var resourceId: String? = null,
    var amount: String? = null,
    var transactionType: String? = null,
    var createdAt: String? = null,
    var remarks: String? = null
)

/** A wallet with its balance (GET v1/wallets/{wallet_id}/ and the top-up answer). */
data class LoadWallet(
    var wallet: Wallet? = null,
    var walletBalance: String = "0"
)
