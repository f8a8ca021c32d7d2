package io.dortatia.connect.analytics

import android.content.SharedPreferences
import android.content.res.Resources
import cgc.saudi.R
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The user's analytics consent: switches collection on or off and remembers the choice.
 */
class AnalyticsController(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val preferences: SharedPreferences,
    private val resources: Resources
) {

    /** Why the app asks for analytics, shown on the permissions screen. */
    val rationale: String
        get() = resources.getString(R.string.analytics_rationale)

    val isAnalyticsEnabled: Boolean
        get() = preferences.getBoolean(KEY_ANALYTICS_ENABLED, true)

    fun enableAnalytics() = setEnabled(true)

    fun disableAnalytics() = setEnabled(false)

    private fun setEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_ANALYTICS_ENABLED, enabled).apply()
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
    }

    private companion object {
        const val KEY_ANALYTICS_ENABLED = "analyticsEnabled"
    }
}
