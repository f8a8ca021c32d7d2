package io.dortatia.connect.userAccount.externalAuth.view

interface ExternalAuthView {
    fun showSignUpForm()
    fun openBrowser(url: String)
    fun openWebPage(titleRes: Int, url: String)
    fun showTermsError()
    fun showButtonLoading()
    fun hideButtonLoading()
    fun navigateToMain()
    fun close()
}
