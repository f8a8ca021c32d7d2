/*
 * Declares the data layer's singletons and their wiring. Two SharedPreferences files are bound:
 * the unqualified one, which Persister wraps and on which UserAccountPersisterHelper and the
 * payment, configuration and account objects build, and a @Named one for environment settings.
 * Remote configuration comes from Firebase Remote Config behind AppConfiguration, and
 * UserAccountInteractor sits on top, combining the API, repositories, booking and push-token
 * helpers.
 */
package di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import app.account.UserAccountInteractor
import app.account.UserAccountInteractorImpl
import app.analytics.FirebaseAnalyticsWrapper
import app.api.ApiClient
import app.connect.ConnectRepository
import app.payments.PaymentRepository
import app.payments.PaymentRepositoryImpl
import application.ApplicationHelper
import booking.BookingInteractor
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import config.remote.RemoteConfigSettings
import configuration.BackendConfigurationInteractor
import configuration.BackendConfigurationInteractorImpl
import dagger.Module
import dagger.Provides
import config.AppConfiguration
import environment.EnvironmentProvider
import environment.NetworkConfiguration
import firebase.FirebaseInstanceIdHelper
import helpers.OAuthHelper
import io.dortatia.connect.utils.BuildTypeWrapper
import javax.inject.Named
import javax.inject.Singleton
import persistence.Persister
import persistence.UserAccountPersisterHelper

/**
 * Storage, configuration and account bindings of the data layer; [network.NetworkModule] adds the
 * HTTP stack and the API repositories. Needs Application, Resources, a FirebaseAnalyticsWrapper
 * (di.BaseModule) and a BookingInteractor from the component.
 */
@Module
class DataModule {

    /**
     * The graph's shared Gson; Persister is the consumer shown here.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    /** The app's store: the "tapCustomer" preferences that the screens also read directly. */
    @Provides
    @Singleton
    fun provideSharedPreferences(application: Application): SharedPreferences =
        application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** The app's "environment" preferences, which may override the API base URL. */
    @Provides
    @Singleton
    @Named(EnvironmentProvider.PREFERENCES_NAME)
    fun provideEnvironmentPreferences(application: Application): SharedPreferences =
        application.getSharedPreferences(EnvironmentProvider.PREFERENCES_NAME, Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun providePersister(sharedPreferences: SharedPreferences, gson: Gson): Persister =
        Persister(sharedPreferences, gson)

    @Provides
    @Singleton
    fun provideUserAccountPersisterHelper(persister: Persister): UserAccountPersisterHelper =
        UserAccountPersisterHelper(persister)

    @Provides
    @Singleton
    fun provideNetworkConfiguration(resources: Resources): NetworkConfiguration = NetworkConfiguration(resources)

    @Provides
    @Singleton
    fun provideApplicationHelper(application: Application): ApplicationHelper = ApplicationHelper(application)

    @Provides
    @Singleton
    fun provideBuildTypeWrapper(application: Application): BuildTypeWrapper = BuildTypeWrapper(application)

    /**
     * getInstance returns Firebase's default remote config object; the singleton keeps that one
     * reference for the graph.
     */
    @Provides
    @Singleton
    fun provideFirebaseRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * RemoteConfigSettings is the AppConfiguration that every DialogManager from ActivityModule
     * receives.
     */
    @Provides
    @Singleton
    fun provideAppConfiguration(
        firebaseRemoteConfig: FirebaseRemoteConfig,
        firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper
    ): AppConfiguration = RemoteConfigSettings(firebaseRemoteConfig, firebaseAnalyticsWrapper)

    /**
     * The redirect URI is passed as the constant OAuthHelper.REDIRECT_URI, so every instance uses
     * the same value.
     */
    @Provides
    @Singleton
    fun provideBackendConfigurationInteractor(
        connectRepository: ConnectRepository,
        passengerApi: ApiClient,
        persister: Persister
    ): BackendConfigurationInteractor = BackendConfigurationInteractorImpl(
        connectRepository, passengerApi, persister, OAuthHelper.REDIRECT_URI
    )

    /**
     * Shares the same Persister and UserAccountPersisterHelper singletons as the account objects,
     * so all of them are built on one preferences file.
     */
    @Provides
    @Singleton
    fun providePaymentRepository(
        passengerApi: ApiClient,
        userAccountPersisterHelper: UserAccountPersisterHelper,
        persister: Persister
    ): PaymentRepository = PaymentRepositoryImpl(passengerApi, userAccountPersisterHelper, persister)

    /**
     * FirebaseMessaging.getInstance() is called once, when this singleton is first needed.
     */
    @Provides
    @Singleton
    fun provideFirebaseInstanceIdHelper(passengerApi: ApiClient, persister: Persister): FirebaseInstanceIdHelper =
        FirebaseInstanceIdHelper(FirebaseMessaging.getInstance(), passengerApi, persister)

    /**
     * Asking for it builds PaymentRepository, BackendConfigurationInteractor and
     * FirebaseInstanceIdHelper from this module first, plus BookingInteractor from BookingModule.
     */
    @Provides
    @Singleton
    fun provideUserAccountInteractor(
        passengerApi: ApiClient,
        connectRepository: ConnectRepository,
        userAccountPersisterHelper: UserAccountPersisterHelper,
        paymentRepository: PaymentRepository,
        bookingInteractor: BookingInteractor,
        backendConfigurationInteractor: BackendConfigurationInteractor,
        firebaseInstanceIdHelper: FirebaseInstanceIdHelper
    ): UserAccountInteractor = UserAccountInteractorImpl(
        passengerApi,
        connectRepository,
        userAccountPersisterHelper,
        paymentRepository,
        bookingInteractor,
        backendConfigurationInteractor,
        firebaseInstanceIdHelper
    )

    companion object {
        // Public so other code can open the same "tapCustomer" file that provideSharedPreferences
        // binds.
        const val PREFERENCES_NAME = "tapCustomer"
    }
}
