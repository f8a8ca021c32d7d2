/*
 * Builds WelcomePresenter from the view given at construction and the backend configuration taken
 * from the graph.
 */
package io.dortatia.connect.userAccount.welcome.di

import configuration.BackendConfigurationInteractor
import dagger.Module
import dagger.Provides
import io.dortatia.connect.userAccount.welcome.presenter.WelcomePresenter
import io.dortatia.connect.userAccount.welcome.view.WelcomeView

@Module
class WelcomeModule(private val welcomeView: WelcomeView) {

    @Provides
    fun providePresenter(backendConfigurationInteractor: BackendConfigurationInteractor) =
        WelcomePresenter(welcomeView, backendConfigurationInteractor)
}
