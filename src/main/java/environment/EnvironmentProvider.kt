package environment

import android.content.SharedPreferences

/**
 * The backend the app talks to: the configured URLs, unless the app's "environment" preferences
 * override the API base URL (key [KEY_API_BASE_URL]).
 */
class EnvironmentProvider(
    private val apiBaseUrl: String,
    val wspBaseUrl: String,
    val companyApiBaseUrl: String,
    val deviceName: String,
    private val sharedPreferences: SharedPreferences
) {

    /** The API base URL without a trailing slash. */
    fun getApiBaseUrl(): String =
        (sharedPreferences.getString(KEY_API_BASE_URL, null)?.takeIf { it.isNotBlank() } ?: apiBaseUrl).trimEnd('/')

    /** A JSON animation to show on the splash screen instead of the built-in one, when set. */
    fun getDebugSplashUrl(): String? = sharedPreferences.getString(KEY_DEBUG_SPLASH_URL, null)?.takeIf { it.isNotBlank() }

    companion object {
        /** Name of the app's preferences that hold the environment override. */
        const val PREFERENCES_NAME = "environment"
        const val KEY_API_BASE_URL = "api_base_url"
        const val KEY_DEBUG_SPLASH_URL = "debug_splash_url"
    }
}
