package app.legal2

/**
 * User actions on the legal screen.
 */
interface LegalActions {
    fun showTermsAndConditions()

    fun showPrivacyPolicy()

    fun showImprint()

    fun onBackClicked()

    fun showOpenSourceLicenses()
}
