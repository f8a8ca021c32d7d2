package contract

/** What the in-app web page's presenter asks of its screen. */
interface WebViewScreenView {
    fun showTitle(titleId: Int)
    fun loadUrl(url: String?)
    fun goBack()
    fun closeScreen()
    fun hideProgress()
}
