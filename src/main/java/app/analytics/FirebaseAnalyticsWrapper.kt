package app.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports handled exceptions to the crash reporter.
 */
open class FirebaseAnalyticsWrapper(private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()) {

    open fun logException(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }

    /** The same as logException (callers use both names). */
    fun recordException(throwable: Throwable) = logException(throwable)
}
