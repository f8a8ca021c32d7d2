/*
 * Supplies the app-wide helpers listed in BaseProvisions. Most are @Singleton, so one instance
 * serves the whole application component; DateHelper, TaskTimeFormatter and UrlCreatorHelper are
 * unscoped and built anew for each injection. FirebaseAnalytics is created first and feeds both
 * AnalyticsSender and AnalyticsController.
 */
package di

import android.app.Application
import android.content.Context
import android.content.res.Resources
import app.analytics.FirebaseAnalyticsWrapper
import app.errors.ErrorMapper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import io.dortatia.connect.analytics.AnalyticsController
import io.dortatia.connect.analytics.AnalyticsSender
import io.dortatia.connect.utils.Clock
import io.dortatia.connect.utils.DateHelper
import io.dortatia.connect.utils.TaskTimeFormatter
import io.dortatia.connect.utils.UrlCreatorHelper
import javax.inject.Singleton

/**
 * Application-wide helpers: analytics and crash reporting, error mapping, time and legal URLs.
 */
@Module
class BaseModule {

    @Provides
    @Singleton
    fun provideFirebaseAnalytics(application: Application): FirebaseAnalytics = FirebaseAnalytics.getInstance(application)

    /**
     * The wrapper takes no arguments, so ErrorMapper and AnalyticsSender share this one instance.
     */
    @Provides
    @Singleton
    fun provideFirebaseAnalyticsWrapper(): FirebaseAnalyticsWrapper = FirebaseAnalyticsWrapper()

    @Provides
    @Singleton
    fun provideAnalyticsSender(firebaseAnalytics: FirebaseAnalytics, wrapper: FirebaseAnalyticsWrapper) =
        AnalyticsSender(firebaseAnalytics, wrapper)

    /**
     * AnalyticsController gets its own private preferences file, "analytics", separate from the
     * app's main store.
     */
    @Provides
    @Singleton
    fun provideAnalyticsController(firebaseAnalytics: FirebaseAnalytics, application: Application, resources: Resources) =
        AnalyticsController(firebaseAnalytics, application.getSharedPreferences(ANALYTICS_PREFERENCES, Context.MODE_PRIVATE), resources)

    /**
     * ErrorMapper is given a new Gson of its own rather than the singleton from DataModule.
     */
    @Provides
    @Singleton
    fun provideErrorMapper(resources: Resources, wrapper: FirebaseAnalyticsWrapper) = ErrorMapper(Gson(), resources, wrapper)

    @Provides
    @Singleton
    fun provideClock() = Clock()

    @Provides
    fun provideDateHelper() = DateHelper()

    /**
     * Unscoped, but built on the singleton Clock, so every formatter shares one time source.
     */
    @Provides
    fun provideTaskTimeFormatter(resources: Resources, clock: Clock) = TaskTimeFormatter(resources, clock)

    @Provides
    fun provideUrlCreatorHelper(resources: Resources) = UrlCreatorHelper(resources)

    private companion object {
        const val ANALYTICS_PREFERENCES = "analytics"
    }
}
