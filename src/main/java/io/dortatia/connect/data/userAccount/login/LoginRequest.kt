package io.dortatia.connect.data.userAccount.login

/** Body of sign-in and of account deletion. */
data class LoginRequest(
    val email: String,
    val password: String
)
