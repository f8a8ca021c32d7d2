package io.dortatia.connect.userAccount.webViewAuth.presenter

import android.net.Uri
import app.account.UserAccountInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import com.google.gson.JsonParser
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthView
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Web-view sign-in (OAuth implicit flow): the provider's page, once done, leaves the sign-in
 * payload in `window.authPayload`; it is read with JavaScript after each page load and sent to
 * the backend, which answers with the signed-in user.
 */
class WebViewAuthPresenter(
    private val view: WebViewAuthView,
    private val userAccountInteractor: UserAccountInteractor,
    private val errorMapper: ErrorMapper,
    private val dialogManager: DialogManager
) {

    private val disposables = CompositeDisposable()
    private var providerName: String = ""
    private var signingIn = false

    fun loadInitialUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            view.close()
            return
        }
        providerName = Uri.parse(url).getQueryParameter(PROVIDER_PARAMETER).orEmpty()
        view.loadUrl(url)
    }

    fun onViewCreated() = view.showWebView()

    fun onPageLoaded() = view.runJavascript(READ_PAYLOAD)

    /** result is what the script returned, JSON-encoded: "null" or the payload as a JSON string. */
    fun onAuthResponse(result: String) {
        val returned = JsonParser.parseString(result)
        if (signingIn || !returned.isJsonPrimitive) return
        signingIn = true
        disposables.add(
            userAccountInteractor.webViewLogin(JsonParser.parseString(returned.asString), providerName)
                .take(1).applySchedulers()
                .subscribe({ view.navigateToMain() }, {
                    signingIn = false
                    val error = errorMapper.mapThrowable(it)
                    dialogManager.showPositiveDialog(error.title, error.description)
                })
        )
    }

    fun onBackPressed(canGoBack: Boolean) = if (canGoBack) view.goBack() else view.close()

    fun onViewDestroyed() = disposables.clear()

    private companion object {
        const val PROVIDER_PARAMETER = "provider"
        const val READ_PAYLOAD = "(function() { return window.authPayload ? JSON.stringify(window.authPayload) : null; })()"
    }
}
