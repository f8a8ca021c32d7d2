/*
 * Lists the data-layer objects that dependent components can read: JSON, preferences and
 * persistence, backend URLs and configuration, the API service and client, repositories, push
 * registration and account handling. Each method is a Dagger provision, so any component extending
 * this interface must bind every type here or the build fails.
 */
package di

import android.content.SharedPreferences
import app.account.UserAccountInteractor
import app.api.ApiClient
import app.api.ApiService
import app.connect.ConnectRepository
import app.payments.PaymentRepository
import application.ApplicationHelper
import com.google.gson.Gson
import configuration.BackendConfigurationInteractor
import config.AppConfiguration
import environment.EnvironmentProvider
import environment.NetworkConfiguration
import firebase.FirebaseInstanceIdHelper
import persistence.Persister
import persistence.UserAccountPersisterHelper

/**
 * What the data layer ([DataModule], [network.NetworkModule]) offers to the screens' components;
 * the application component extends it.
 */
interface NetProvisions {

    fun gson(): Gson

    fun sharedPreferences(): SharedPreferences

    fun persister(): Persister

    fun userAccountPersisterHelper(): UserAccountPersisterHelper

    /**
     * NetworkConfiguration reads its API base URL override from the preferences file named by
     * EnvironmentProvider.PREFERENCES_NAME.
     */
    fun networkConfiguration(): NetworkConfiguration

    fun environmentProvider(): EnvironmentProvider

    fun applicationHelper(): ApplicationHelper

    fun appConfiguration(): AppConfiguration

    fun apiService(): ApiService

    fun apiClient(): ApiClient

    fun connectRepository(): ConnectRepository

    fun paymentRepository(): PaymentRepository

    fun backendConfigurationInteractor(): BackendConfigurationInteractor

    fun firebaseInstanceIdHelper(): FirebaseInstanceIdHelper

    fun userAccountInteractor(): UserAccountInteractor
}
