package helpers

import android.net.Uri
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * OAuth authorisation-code sign-in with PKCE (RFC 7636): makes the code verifier and its S256
 * challenge, the redirect URI the app listens on, and reads the code from the redirect.
 */
class OAuthHelper(private val secureRandom: SecureRandom = SecureRandom()) {

    /** The verifier of the sign-in in progress, sent with the code to the backend. */
    var codeVerifier: String? = null
        private set

    fun redirectUri(): String = REDIRECT_URI

    /** Starts a sign-in: a new verifier, whose S256 challenge is returned. */
    fun newCodeChallenge(): String {
        val bytes = ByteArray(VERIFIER_BYTES).also { secureRandom.nextBytes(it) }
        val verifier = encode(bytes)
        codeVerifier = verifier
        return encode(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))
    }

    /**
     * The provider's authorisation page with the PKCE parameters appended. The backend lists it
     * with the redirect URI the app asked it for (REDIRECT_URI), so that is not added again.
     */
    fun authorizationUrl(authorizationEndpoint: String): String = Uri.parse(authorizationEndpoint).buildUpon()
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("code_challenge", newCodeChallenge())
        .appendQueryParameter("code_challenge_method", "S256")
        .build().toString()

    /**
     * The provider's page for the web-view sign-in (implicit flow): it names the provider, which
     * the sign-in call needs, and the invitation code for the payload it leaves.
     */
    fun webViewAuthUrl(authorizationEndpoint: String, provider: String, invitationCode: String): String =
        Uri.parse(authorizationEndpoint).buildUpon()
            .appendQueryParameter("response_type", "token")
            .appendQueryParameter("provider", provider)
            .appendQueryParameter("invitation_code", invitationCode)
            .build().toString()

    /** The authorisation code of a redirect to redirectUri(), or null for any other URI. */
    fun codeFrom(redirect: Uri?): String? =
        redirect?.takeIf { it.toString().startsWith(REDIRECT_URI) }?.getQueryParameter("code")

    private fun encode(bytes: ByteArray) =
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    companion object {
        const val REDIRECT_URI = "cgc.saudi.auth://oauth"
        private const val VERIFIER_BYTES = 32
    }
}
