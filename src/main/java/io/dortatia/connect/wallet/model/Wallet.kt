/*
 * Holds a wallet's balance, owner userId and currency, all kept as plain strings.
 */
package io.dortatia.connect.wallet.model

data class Wallet(
   var balance:String,
   var userId:String,
   var currency:String

)
