/*
 * Lists the user actions that a legal information screen responds to.
 */
package app.legal

interface LegalActions {
    fun showTermsAndConditions()

    fun showPrivacyPolicy()

    fun showImprint()

    fun onBackClicked()

    fun showOpenSourceLicenses()
}
