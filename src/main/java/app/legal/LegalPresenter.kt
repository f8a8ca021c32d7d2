/*
 * Maps each legal action to a view call. The terms, privacy and imprint URLs come from
 * UrlCreatorHelper, keyed by a short path name, and open with a matching title string. The
 * licenses open from a bundled asset page, and back closes the view.
 */
package app.legal

import cgc.saudi.R
import io.dortatia.connect.utils.UrlCreatorHelper
import javax.inject.Inject

class LegalPresenter @Inject constructor(
    private val legalView: LegalView, private val urlCreatorHelper: UrlCreatorHelper
) : LegalActions {

    override fun showTermsAndConditions() {
        val url = urlCreatorHelper.createUrl("terms")
        legalView.openWebPage(R.string.terms_and_conditions_legal, url)
    }

    override fun showPrivacyPolicy() {
        val url = urlCreatorHelper.createUrl("privacy")
        legalView.openWebPage(R.string.data_protection_declaration, url)
    }

    override fun showImprint() {
        val url = urlCreatorHelper.createUrl("imprint")
        legalView.openWebPage(R.string.imprint, url)
    }

    override fun onBackClicked() = legalView.close()

    override fun showOpenSourceLicenses() {
        // The page is served from the app's assets, so it loads without a network request.
        val fileDirectory = "file:///android_asset/open_source_licenses.html"
        legalView.openBundledPage(R.string.sources, fileDirectory)
    }
}
