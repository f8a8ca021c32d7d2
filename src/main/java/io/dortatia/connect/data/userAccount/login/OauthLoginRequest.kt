package io.dortatia.connect.data.userAccount.login

/** Body of the OAuth authorization-code sign-in (PKCE verifier optional). */
data class OauthLoginRequest(
    val code: String,
    val redirectUri: String,
    val invitationCode: String? = null,
    val codeVerifier: String? = null
)
