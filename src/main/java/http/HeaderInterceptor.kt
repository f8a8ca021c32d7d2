/*
 * Rewrites each outgoing OkHttp request so it carries the fixed client headers. When the persister
 * reports a login, it also adds the signed-in user's id and token. The rebuilt request then goes
 * on down the chain.
 */
package http

import okhttp3.Interceptor
import okhttp3.Response
import persistence.UserAccountPersisterHelper

/**
 * Adds the app's headers to every API request, and the user's id and token while one is signed in.
 * The header names are the ones [io.dortatia.connect.utils.ApiClientManager] sends.
 */
class HeaderInterceptor(
    private val environmentName: String,
    private val language: String,
    private val userAgent: String,
    private val installationId: String,
    private val userAccountPersisterHelper: UserAccountPersisterHelper
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any value of the same name already on the request, so these values
        // override any the caller set.
        val builder = chain.request().newBuilder()
            .header(HEADER_ENVIRONMENT, environmentName)
            .header(HEADER_LANGUAGE, language)
            .header(HEADER_USER_AGENT, userAgent)
            .header(HEADER_INSTALLATION_ID, installationId)
        // Login is checked on every request, so signing in or out changes the next call's headers
        // without rebuilding the client.
        if (userAccountPersisterHelper.isUserLoggedIn()) {
            builder.header(HEADER_USER_ID, userAccountPersisterHelper.getCurrentUserId())
                .header(HEADER_USER_TOKEN, userAccountPersisterHelper.getAuthToken())
        }
        return chain.proceed(builder.build())
    }

    companion object {
        const val HEADER_ENVIRONMENT = "X-Environment"
        const val HEADER_LANGUAGE = "Accept-Language"
        const val HEADER_USER_AGENT = "User-Agent"
        const val HEADER_INSTALLATION_ID = "X-Installation-Id"
        const val HEADER_USER_ID = "X-User-Id"
        const val HEADER_USER_TOKEN = "X-User-Token"
    }
}
