/*
 * Holds a single Balance value as its only field.
 */
package io.dortatia.connect.data.userAccount.login

data class Wallet(
    val balance: Balance
)
