/*
 * Builds Retrofit instances for two backend areas, passenger and connect, which differ only in the
 * path suffix and in which interceptor class adds the same four identity headers to each request.
 * Each create call reads the organization id and base URL from NetworkConfiguration and reads the
 * installation id from the INSTALLATION file under filesDir. It then builds an OkHttp client with
 * 100-second connect and read timeouts. Finally it registers Gson conversion and RxJava2 call
 * adaptation on the Retrofit builder.
 */
package io.dortatia.connect.utils

import android.content.Context
import android.content.res.Resources
import java.io.File
import java.util.concurrent.TimeUnit
import environment.NetworkConfiguration
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A single shared instance: each create method starts a new httpClientBuilder, so a client carries
 * only its own caller's headers, and each call overwrites baseUrl and client.
 */
object ApiClientManager {

    private var httpClientBuilder = OkHttpClient.Builder()
    private var client: Retrofit? = null

    /**
     * Reading this before either create method has run throws
     * UninitializedPropertyAccessException; afterwards it holds apiBaseUrl without any path
     * suffix.
     */
    lateinit var baseUrl: String

    fun createPassengerRetrofit(context: Context, resources: Resources, userId: String, userToken: String): Retrofit {
        val networkConfiguration = NetworkConfiguration(resources)
        val installationId = InstallationId(File(context.filesDir, "INSTALLATION"))

        httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.addInterceptor(
                PassengerHeadersInterceptor(
                        networkConfiguration.organizationId,
                        userId,
                        installationId.getInstallationId(),
                        userToken
                )
        )

        val httpClient = httpClientBuilder
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build()

        baseUrl = networkConfiguration.apiBaseUrl

        // The path is appended after a slash, so apiBaseUrl is expected without a trailing one: a
        // value ending in "/" would give a URL containing "//passenger/". The closing slash is
        // required by Retrofit for relative endpoint paths.
        val builder = Retrofit.Builder().baseUrl("$baseUrl/passenger/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        builder.client(httpClient)
        client = builder.build()

        // The !! cannot fail here because client was assigned on the line above.
        return client!!
    }

    fun createConnectRetrofit(context: Context, resources: Resources, userId: String, userToken: String): Retrofit {
        val networkConfiguration = NetworkConfiguration(resources)
        val installationId = InstallationId(File(context.filesDir, "INSTALLATION"))

        httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.addInterceptor(
                ConnectHeadersInterceptor(
                        networkConfiguration.organizationId,
                        userId,
                        installationId.getInstallationId(),
                        userToken
                )
        )

        val httpClient = httpClientBuilder
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build()

        baseUrl = networkConfiguration.apiBaseUrl

        // Same shape as the passenger URL, with "/connect/v0/" as the suffix.
        val builder = Retrofit.Builder().baseUrl("$baseUrl/connect/v0/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        builder.client(httpClient)
        client = builder.build()

        return client!!
    }

    class PassengerHeadersInterceptor(
            private val organizationId: String,
            private val userId: String,
            private val installationId: String,
            private val userToken: String
    ) : Interceptor {

        /**
         * The four values are fixed when the client is built, so a new userToken needs a new
         * create call.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()

            // header() replaces any value already set under the same name, so these identity
            // values override whatever the caller put on the request.
            val request = original.newBuilder()
                    .header("X-Organization-Id", organizationId)
                    .header("X-User-Id", userId)
                    .header("X-Installation-Id", installationId)
                    .header("X-User-Token", userToken)
                    .build()

            return chain.proceed(request)
        }
    }

    class ConnectHeadersInterceptor(
            private val organizationId: String,
            private val userId: String,
            private val installationId: String,
            private val userToken: String
    ) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()

            // Same header set as PassengerHeadersInterceptor; only the class differs.
            val request = original.newBuilder()
                    .header("X-Organization-Id", organizationId)
                    .header("X-User-Id", userId)
                    .header("X-Installation-Id", installationId)
                    .header("X-User-Token", userToken)
                    .build()

            return chain.proceed(request)
        }
    }

}
