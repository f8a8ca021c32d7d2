package io.dortatia.connect.utils

import android.content.Context
import android.content.res.Resources
import java.io.File
import java.util.concurrent.TimeUnit
import lt.x_2
import mt.g_2
import networkconfig.NetworkConfiguration
import nt.a_2
import os.d0_2
import os.w_2
import os.z_2

/**
 * A single shared instance: both create methods use the same httpClientBuilder, and each call
 * overwrites baseUrl and client.
 */
object ApiClientManager {

    private var httpClientBuilder = z_2.a_2()
    private var client: x_2? = null

    /**
     * Set only by the create methods. Reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseUrl: String

    fun createPassengerRetrofit(context: Context, resources: Resources, userId: String, userToken: String): x_2 {
        val networkConfiguration = NetworkConfiguration(resources)
        // Both clients read the same INSTALLATION file in filesDir, so they send the same
        // installation id.
        val installationId = InstallationId(File(context.filesDir, "INSTALLATION"))

        httpClientBuilder.a(
                PassengerHeadersInterceptor(
                        networkConfiguration.organizationId(),
                        userId,
                        installationId.getInstallationId(),
                        userToken
                )
        )

        // Both timeout settings are 100 seconds. The builder is turned into a client only after
        // the interceptor has been added.
        val httpClient = httpClientBuilder
                .e(100, TimeUnit.SECONDS)
                .L(100, TimeUnit.SECONDS)
                .c()

        baseUrl = networkConfiguration.apiBaseUrl()

        // Passenger calls resolve under baseUrl plus /passenger/. The trailing slash keeps
        // relative endpoint paths under that segment.
        val builder = x_2.b_2().c("$baseUrl/passenger/")
                .b(a_2.f())
                .a(g_2.d())

        builder.g(httpClient)
        client = builder.e()

        return client!!
    }

    fun createConnectRetrofit(context: Context, resources: Resources, userId: String, userToken: String): x_2 {
        val networkConfiguration = NetworkConfiguration(resources)
        val installationId = InstallationId(File(context.filesDir, "INSTALLATION"))

        httpClientBuilder.a(
                ConnectHeadersInterceptor(
                        networkConfiguration.organizationId(),
                        userId,
                        installationId.getInstallationId(),
                        userToken
                )
        )

        val httpClient = httpClientBuilder
                .e(100, TimeUnit.SECONDS)
                .L(100, TimeUnit.SECONDS)
                .c()

        baseUrl = networkConfiguration.apiBaseUrl()

        // Connect calls use the versioned path /connect/v0/ under the same baseUrl.
        val builder = x_2.b_2().c("$baseUrl/connect/v0/")
                .b(a_2.f())
                .a(g_2.d())

        builder.g(httpClient)
        client = builder.e()

        return client!!
    }

    class PassengerHeadersInterceptor(
            private val organizationId: String,
            private val userId: String,
            private val installationId: String,
            private val userToken: String
    ) : w_2 {

        /**
         * The original request is rebuilt with the organization, user, installation and token
         * headers before it continues down the chain.
         */
        override fun a(chain: w_2.a_2): d0_2 {
            val original = chain.e()

            val request = original.i()
                    .f("X-Organization-Id", organizationId)
                    .f("X-User-Id", userId)
                    .f("X-Installation-Id", installationId)
                    .f("X-User-Token", userToken)
                    .b()

            return chain.a(request)
        }
    }

    class ConnectHeadersInterceptor(
            private val organizationId: String,
            private val userId: String,
            private val installationId: String,
            private val userToken: String
    ) : w_2 {

        override fun a(chain: w_2.a_2): d0_2 {
            val original = chain.e()

            val request = original.i()
                    .f("X-Organization-Id", organizationId)
                    .f("X-User-Id", userId)
                    .f("X-Installation-Id", installationId)
                    .f("X-User-Token", userToken)
                    .b()

            return chain.a(request)
        }
    }

}
