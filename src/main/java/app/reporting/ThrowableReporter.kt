package app.reporting

import app.analytics.FirebaseAnalyticsWrapper

/**
 * Somewhere a caught throwable can be reported.
 */
interface ThrowableReporter {
    fun report(throwable: Throwable)
}

/**
 * Reports to the crash reporter.
 */
class DefaultThrowableReporter(
    private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper = FirebaseAnalyticsWrapper()
) : ThrowableReporter {
    override fun report(throwable: Throwable) = firebaseAnalyticsWrapper.logException(throwable)
}
