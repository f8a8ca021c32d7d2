package di

import app.account.UserAccountInteractor
import app.configuration.BackendConfigurationInteractor
import app.environment.AppConfiguration
import app.environment.EnvironmentProvider
import app.persistence.UserAccountPersisterHelper
import app.timer.TimerIntervalFactory

/**
 * What the entry and account screens' components read from the application component (the
 * error mapper, analytics, clock and URL helper come from BaseProvisions).
 */
interface AccountProvisions {
    fun userAccountInteractor(): UserAccountInteractor
    fun backendConfigurationInteractor(): BackendConfigurationInteractor
    fun userAccountPersisterHelper(): UserAccountPersisterHelper
    fun appConfiguration(): AppConfiguration
    fun environmentProvider(): EnvironmentProvider
    fun timerIntervalFactory(): TimerIntervalFactory
}
