package presenter

import android.content.Intent
import contract.WebViewScreenView
import javax.inject.Inject

/**
 * Shows the page named by the intent: "url" as it is, "file" from the app's assets, under the
 * title whose string id is in "title". Links the page opens load in the same screen.
 */
class WebViewScreenPresenter @Inject constructor(private val view: WebViewScreenView) {

    fun onIntentReceived(intent: Intent) {
        intent.getIntExtra("title", 0).takeIf { it != 0 }?.let { view.showTitle(it) }
        view.loadUrl(intent.getStringExtra("url") ?: intent.getStringExtra("file")?.let { "file:///android_asset/$it" })
    }

    fun onPageVisible() = view.hideProgress()

    fun onUrlClicked(url: String) = view.loadUrl(url)

    fun onHomeSelected() = view.closeScreen()

    fun onBackPressed(canGoBack: Boolean) = if (canGoBack) view.goBack() else view.closeScreen()
}
