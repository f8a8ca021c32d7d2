package io.dortatia.connect.wallet.model

/** GET v1/wallets/{wallet_id}/ and the top-up answers: the wallet and its balance in minor units. */
data class LoadWallet(
    var wallet: Wallet,
    var walletBalance: String
)

/** One wallet transaction; amount in minor units, transactionType CR or DR. */
data class Transactions(
    var resourceId: String?,
    var amount: String?,
    var transactionType: String?,
    var createdAt: String?,
    var remarks: String?
)

/** The card of a Tap authorization. */
data class Card(var id: String)

/** The Tap customer of an authorization. */
data class Customer(var id: String?)

/** The outcome of a Tap authorization: code "001" means authorised. */
data class Response(var code: String, var message: String)
