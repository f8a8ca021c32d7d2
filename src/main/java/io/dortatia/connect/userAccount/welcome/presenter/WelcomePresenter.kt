package io.dortatia.connect.userAccount.welcome.presenter

import configuration.BackendConfigurationInteractor
import io.dortatia.connect.userAccount.welcome.view.WelcomeView

/**
 * Offers the sign-in choices: e-mail (sign up, log in) unless the backend asks for external sign-in
 * only, and one button per login provider the backend lists.
 */
class WelcomePresenter(
    private val welcomeView: WelcomeView,
    private val backendConfigurationInteractor: BackendConfigurationInteractor
) {

    fun onCreate() {
        if (!backendConfigurationInteractor.isExternalAuthEnabled()) {
            welcomeView.showEmailLogin()
        }
        val providers = backendConfigurationInteractor.getLoginProviders()
        if (providers.isNotEmpty()) {
            welcomeView.showSocialLogins()
            providers.forEach { welcomeView.addProviderButton(it.name) }
        }
    }

    fun onSignUpClicked() = welcomeView.navigateToRegister()

    fun onLoginClicked() = welcomeView.navigateToLogin()

    fun onSocialLoginClicked() = welcomeView.navigateToExternalAuth()

    fun onProviderClicked(providerName: String) {
        backendConfigurationInteractor.selectLoginProvider(providerName)
        welcomeView.navigateToExternalAuth()
    }
}
