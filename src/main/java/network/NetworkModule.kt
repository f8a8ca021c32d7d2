package network

import android.app.Application
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

import app.api.ApiClient
import app.api.ApiService
import app.api.PassengerRepositoryImpl
import app.connect.ConnectRepository
import app.connect.ConnectRepositoryImpl
import app.connect.ConnectRetrofitService

import com.google.gson.Gson

import environment.EnvironmentProvider
import environment.NetworkConfiguration

import persistence.UserAccountPersisterHelper

import io.dortatia.connect.utils.BuildTypeWrapper
import io.dortatia.connect.utils.InstallationId

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import http.HeaderInterceptor
import http.NetworkConnectivity

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import application.ApplicationHelper

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okreplay.OkReplayInterceptor

import persistence.Persister

/**
 * Module for providing network communication related instances.
 */
@Module
class NetworkModule {

    /**
     * Provides implementation for the [ConnectRepository] abstraction.
     *
     * @param connectRetrofitService the [ConnectRetrofitService] instance
     * @return implementation of [ConnectRepository]
     */
    @Provides
    @Singleton
    fun provideConnectRepository(connectRetrofitService: ConnectRetrofitService): ConnectRepository {
        return ConnectRepositoryImpl(connectRetrofitService)
    }

    /**
     * Provides retrofit service to call connect api endpoints.
     *
     * @param client the http client
     * @param gsonConverterFactory the Gson converter factory
     * @param rxJavaCallAdapterFactory the RxJava call adapter factory
     * @param environmentProvider application environments
     * @return the retrofit service for [ConnectRetrofitService]
     */
    @Provides
    @Singleton
    fun provideConnectRetrofitService(
        client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        rxJavaCallAdapterFactory: RxJava2CallAdapterFactory,
        environmentProvider: EnvironmentProvider
    ): ConnectRetrofitService {
        // The trailing slash makes relative endpoint paths resolve under v0. For example, "items"
        // becomes ".../connect/v0/items" rather than replacing the "v0" segment.
        return createService(
            client,
            gsonConverterFactory,
            rxJavaCallAdapterFactory,
            "${environmentProvider.getApiBaseUrl()}/connect/v0/",
            ConnectRetrofitService::class.java
        )
    }

    /**
     * Provides the environments of the application.
     *
     * @param networkConfiguration the network configuration
     * @param sharedPreferences the shared preferences
     * @return the environment provider built from the network configuration
     */
    @Provides
    @Singleton
    fun provideEnvironmentProvider(
        networkConfiguration: NetworkConfiguration,
        @Named(EnvironmentProvider.PREFERENCES_NAME) sharedPreferences: SharedPreferences
    ): EnvironmentProvider =
        EnvironmentProvider(
            networkConfiguration.apiBaseUrl,
            networkConfiguration.wspBaseUrl,
            networkConfiguration.companyApiBaseUrl,
            networkConfiguration.deviceName,
            sharedPreferences
        )

    /**
     * Provides the Gson converter factory.
     *
     * @return converter factory created with the given gson
     */
    @Provides
    @Singleton
    fun provideGsonConverterFactory(gson: Gson): GsonConverterFactory = GsonConverterFactory.create(gson)

    /**
     * Provides the installation id stored in the INSTALLATION file.
     *
     * @param application the application instance
     * @return instance of [InstallationId]
     */
    @Provides
    @Singleton
    fun provideUuidRetriever(
        application: Application
    ) = InstallationId(File(application.filesDir, "INSTALLATION"))

    /**
     * Provides the [NetworkConnectivity] instance.
     *
     * @param application the application instance
     * @return instance of [NetworkConnectivity]
     */
    @Provides
    @Singleton
    fun provideNetworkConnectivity(application: Application): NetworkConnectivity =
        NetworkConnectivity(application)

    /**
     * Provides the RxJava call adapter factory.
     *
     * @return the call adapter factory
     */
    @Provides
    @Singleton
    fun provideRxJavaCallAdapterFactory(): RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    /**
     * Provides http client for the api.
     *
     * @param networkConfiguration [NetworkConfiguration]
     * @param applicationHelper [ApplicationHelper]
     * @param uuidRetriever [InstallationId]
     * @param userAccountPersisterHelper [UserAccountPersisterHelper]
     * @param buildTypeWrapper [BuildTypeWrapper]
     * @return the http client
     */
    @Provides
    @Singleton
    @Named(DEFAULT_HTTP_CLIENT)
    fun provideDefaultHttpClient(
        networkConfiguration: NetworkConfiguration,
        applicationHelper: ApplicationHelper,
        uuidRetriever: InstallationId,
        userAccountPersisterHelper: UserAccountPersisterHelper,
        buildTypeWrapper: BuildTypeWrapper
    ): OkHttpClient {
        // Same setup as provideHttpClient, but no extra interceptor is passed, so buildClient
        // takes its plain build path.
        return buildClient(
            buildTypeWrapper,
            networkConfiguration,
            applicationHelper,
            uuidRetriever,
            userAccountPersisterHelper
        )
    }

    /**
     * Provides http client for the api with the OkReplay interceptor.
     *
     * @param networkConfiguration [NetworkConfiguration]
     * @param applicationHelper [ApplicationHelper]
     * @param uuidRetriever [InstallationId]
     * @param userAccountPersisterHelper [UserAccountPersisterHelper]
     * @param buildTypeWrapper [BuildTypeWrapper]
     * @return the http client
     */
    @Provides
    @Singleton
    fun provideHttpClient(
        networkConfiguration: NetworkConfiguration,
        applicationHelper: ApplicationHelper,
        uuidRetriever: InstallationId,
        userAccountPersisterHelper: UserAccountPersisterHelper,
        buildTypeWrapper: BuildTypeWrapper
    ): OkHttpClient {
        // Passes the companion's interceptor. Every client built by this method shares that single
        // instance.
        return buildClient(
            buildTypeWrapper,
            networkConfiguration,
            applicationHelper,
            uuidRetriever,
            userAccountPersisterHelper,
            okReplayInterceptor
        )
    }

    /**
     * Provides implementation for the [ApiClient] abstraction.
     *
     * @param passengerRetrofitService the [ApiService] instance
     * @param persister the persister instance
     * @return implementation of [ApiClient]
     */
    @Provides
    @Singleton
    fun providePassengerRepository(
        passengerRetrofitService: ApiService,
        persister: Persister
    ): ApiClient =
        PassengerRepositoryImpl(passengerRetrofitService, persister)

    /**
     * Provides retrofit service to call api endpoints.
     *
     * @param client the http client
     * @param gsonConverterFactory the Gson converter factory
     * @param rxJavaCallAdapterFactory the RxJava call adapter factory
     * @param environmentProvider application environments
     * @return [ApiService] instance
     */
    @Provides
    @Singleton
    fun providePassengerRetrofitService(
        client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        rxJavaCallAdapterFactory: RxJava2CallAdapterFactory,
        environmentProvider: EnvironmentProvider
    ): ApiService {
        return createService(
            client,
            gsonConverterFactory,
            rxJavaCallAdapterFactory,
            "${environmentProvider.getApiBaseUrl()}/passenger/",
            ApiService::class.java
        )
    }

    /**
     * Builds the http client configured with given values
     *
     * @return the http client
     */
    private fun buildClient(
        buildTypeWrapper: BuildTypeWrapper,
        networkConfiguration: NetworkConfiguration,
        applicationHelper: ApplicationHelper,
        uuidRetriever: InstallationId,
        userAccountPersisterHelper: UserAccountPersisterHelper,
        okReplayInterceptor: OkReplayInterceptor? = null
    ): OkHttpClient {
        // Body-level logging is used only when the build type enables logs; otherwise the BASIC
        // level is used.
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            setLevel(if (buildTypeWrapper.enableLogs()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC)
        }

        // All three timeout settings use the same REQUEST_TIMEOUT value of 30 seconds.
        val builder = OkHttpClient
            .Builder()
            .connectTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .addNetworkInterceptor(
                HeaderInterceptor(
                    networkConfiguration.getEnvironmentNameHeader(),
                    currentLanguage(),
                    buildUserAgent(networkConfiguration.getUserAgent(), applicationHelper),
                    uuidRetriever.getInstallationId(),
                    userAccountPersisterHelper
                )
            )
            .addNetworkInterceptor(loggingInterceptor)

        // The extra interceptor is registered only when one is given. Both branches apply the same
        // preceding configuration.
        return if (okReplayInterceptor != null) builder.addInterceptor(okReplayInterceptor).build() else builder.build()
    }

    /**
     * Creates a retrofit service for the given base url and service class.
     *
     * @return the networking service
     */
    private fun <T> createService(
        okHttpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        rxJavaCallAdapterFactory: RxJava2CallAdapterFactory,
        baseUrl: String,
        serviceFacade: Class<T>
    ): T {
        // Each call creates a new instance bound to baseUrl. The client and both factories are
        // shared between the services built from them.
        return Retrofit.Builder().baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(rxJavaCallAdapterFactory)
            .build()
            .create(serviceFacade)
    }

    /**
     * Provides the current language code of the user.
     *
     * @return the language code of the user
     */
    private fun currentLanguage(): String = Locale.getDefault().language

    /**
     * Builds a custom user agent.
     *
     * @return the user agent
     */
    private fun buildUserAgent(
        userAgent: String,
        applicationHelper: ApplicationHelper
    ): String {
        // Example: a configured user agent of "Foo/1" with version name "2.3.0" gives "Foo/1
        // Android v2.3.0".
        return "$userAgent Android v${applicationHelper.getVersionName()}"
    }

    companion object {
        /**
         * Stored in seconds as an Int and converted to Long at each use.
         */
        private const val REQUEST_TIMEOUT = 30

        /**
         * Created once with the companion object, so every client from provideHttpClient shares
         * this one instance.
         */
        private val okReplayInterceptor = OkReplayInterceptor()

        /**
         * Names the client without the OkReplay interceptor.
         */
        const val DEFAULT_HTTP_CLIENT = "defaultHttpClient"
    }
}
