/*
 * Provides the ride area's two singletons, so every injection shares one current-ride tracker and
 * one feedback store, both backed by the same persister.
 */
package app.ride

import app.api.ApiClient
import app.booking.FeedbackStorage
import app.booking.FeedbackStorageImpl
import app.feedback.UserFeedbackTimeSpanHelper
import dagger.Module
import dagger.Provides
import config.AppConfiguration
import persistence.Persister
import persistence.UserAccountPersisterHelper
import javax.inject.Singleton

/** App-wide objects of the ride area: the current ride and the post-ride feedback store. */
@Module
object RideDataModule {

    @Provides
    @Singleton
    fun provideRideInteractor(apiClient: ApiClient, persister: Persister) = RideInteractor(apiClient, persister)

    /**
     * The feedback store gets a new UserFeedbackTimeSpanHelper here rather than an injected one.
     */
    @Provides
    @Singleton
    fun provideFeedbackStorage(
        apiClient: ApiClient,
        appConfiguration: AppConfiguration,
        persister: Persister,
        userAccountPersisterHelper: UserAccountPersisterHelper
    ): FeedbackStorage = FeedbackStorageImpl(apiClient, appConfiguration, UserFeedbackTimeSpanHelper(), persister, userAccountPersisterHelper)
}
