/*
 * The welcome screen's sign-in options, provider buttons and navigation targets.
 */
package io.dortatia.connect.userAccount.welcome.view

interface WelcomeView {
    fun showEmailLogin()
    fun showSocialLogins()
    fun addProviderButton(providerName: String)
    fun navigateToLogin()
    fun navigateToRegister()
    fun navigateToMain()
    fun navigateToExternalAuth()
}
