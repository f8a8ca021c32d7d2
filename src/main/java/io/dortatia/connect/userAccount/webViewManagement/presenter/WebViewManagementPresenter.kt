package io.dortatia.connect.userAccount.webViewManagement.presenter

import android.content.Intent
import app.wallet.view.TransactionHistoryView

/**
 * A titled account-management page. The view contract is shared with the transaction history:
 * showProgress(titleRes) sets the title, showError(url) loads the page, onRefresh shows it once
 * loaded, onClear steps back in the page history and onBack closes the screen.
 */
class WebViewManagementPresenter(private val view: TransactionHistoryView) {

    fun handleIntent(intent: Intent) {
        val titleRes = intent.getIntExtra(EXTRA_TITLE, 0)
        if (titleRes != 0) view.showProgress(titleRes)
        view.showError(intent.getStringExtra(EXTRA_URL))
    }

    fun onPageLoaded() = view.onRefresh()

    fun onBackPressed(canGoBack: Boolean) = if (canGoBack) view.onClear() else view.onBack()

    fun onHomePressed() = view.onBack()

    fun onDestroy() = Unit

    private companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"
    }
}
