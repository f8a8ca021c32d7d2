/*
 * Request body that carries only the account's e-mail address.
 */
package io.dortatia.connect.data.userAccount.forgotpassword

data class ForgotPasswordRequest(val email: String)
