package app.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports non-fatal problems to the crash reporter. */
class FirebaseAnalyticsWrapper(private val crashlytics: FirebaseCrashlytics) {

    fun logException(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }
}
