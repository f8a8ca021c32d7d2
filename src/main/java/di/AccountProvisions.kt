package di

import app.account.UserAccountInteractor
import app.configuration.BackendConfigurationInteractor
import app.environment.AppConfiguration
import app.environment.EnvironmentProvider
import app.errors2.ErrorMapper
import app.persistence.UserAccountPersisterHelper
import app.timer.TimerIntervalFactory
import om.UrlCreatorHelper
import qd.AnalyticsSender
import vm.Clock

/**
 * What the entry and account screens' components read from the application component.
 */
interface AccountProvisions {
    fun userAccountInteractor(): UserAccountInteractor
    fun backendConfigurationInteractor(): BackendConfigurationInteractor
    fun userAccountPersisterHelper(): UserAccountPersisterHelper
    fun appConfiguration(): AppConfiguration
    fun environmentProvider(): EnvironmentProvider
    fun errorMapper(): ErrorMapper
    fun timerIntervalFactory(): TimerIntervalFactory
    fun urlCreatorHelper(): UrlCreatorHelper
    fun analyticsSender(): AnalyticsSender
    fun clock(): Clock
}
