/*
 * Declares the application-wide objects the side menu's screens read: account and persistence,
 * configuration and environment, booking, analytics, error mapping, URL creation and the connect
 * repository. Besides plain provisions, it has one method that returns a LegalComponent for a
 * given LegalModule, so the caller supplies that module's state.
 */
package di

import app.account.UserAccountInteractor
import configuration.BackendConfigurationInteractor
import config.AppConfiguration
import environment.EnvironmentProvider
import io.dortatia.connect.analytics.AnalyticsController
import io.dortatia.connect.analytics.AnalyticsSender
import io.dortatia.connect.utils.UrlCreatorHelper
import app.errors.ErrorMapper
import booking.BookingInteractor
import persistence.UserAccountPersisterHelper
import app.legal.LegalComponent
import app.legal.LegalModule
import application.ApplicationHelper

/**
 * What the side menu, its screens and account management read from the application component.
 */
interface SideProvisions {
    /**
     * NetProvisions declares this with the same signature, so one component can extend both
     * interfaces without a clash.
     */
    fun userAccountInteractor(): UserAccountInteractor
    fun userAccountPersisterHelper(): UserAccountPersisterHelper
    fun backendConfigurationInteractor(): BackendConfigurationInteractor
    fun appConfiguration(): AppConfiguration
    fun environmentProvider(): EnvironmentProvider
    fun bookingInteractor(): BookingInteractor
    fun analyticsSender(): AnalyticsSender
    fun analyticsController(): AnalyticsController
    fun errorMapper(): ErrorMapper
    fun urlCreatorHelper(): UrlCreatorHelper
    fun applicationHelper(): ApplicationHelper
    fun connectRepository(): app.connect.ConnectRepository

    /** The legal screen's subcomponent. */
    fun legalComponent(legalModule: LegalModule): LegalComponent
}
