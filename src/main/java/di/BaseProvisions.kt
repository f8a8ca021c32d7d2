/*
 * Lists the BaseModule objects that dependent screen components can read; a screen component sees
 * no BaseModule binding unless it is named here, so a new helper also needs a method here before
 * screens can inject it.
 */
package di

import app.analytics.FirebaseAnalyticsWrapper
import app.errors.ErrorMapper
import io.dortatia.connect.analytics.AnalyticsController
import io.dortatia.connect.analytics.AnalyticsSender
import io.dortatia.connect.utils.Clock
import io.dortatia.connect.utils.DateHelper
import io.dortatia.connect.utils.TaskTimeFormatter
import io.dortatia.connect.utils.UrlCreatorHelper

/**
 * The application-wide helpers of BaseModule that the screens' components read from the
 * application component.
 */
interface BaseProvisions {
    fun firebaseAnalyticsWrapper(): FirebaseAnalyticsWrapper
    fun analyticsSender(): AnalyticsSender
    fun analyticsController(): AnalyticsController
    fun errorMapper(): ErrorMapper
    fun clock(): Clock
    fun dateHelper(): DateHelper
    fun taskTimeFormatter(): TaskTimeFormatter
    fun urlCreatorHelper(): UrlCreatorHelper
}
