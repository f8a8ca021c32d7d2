/*
 * Screen operations that WebViewAuthPresenter drives: page loading, JavaScript, navigation.
 */
package io.dortatia.connect.userAccount.webViewAuth.view

interface WebViewAuthView {
    fun loadUrl(url: String)
    fun close()
    fun runJavascript(javascript: String)
    fun navigateToMain()
    fun showWebView()
    fun goBack()
}
