package app.navigation

/** What the promo-code presenter drives on its screen. */
interface PromoCodeView {
    fun showActivatedMessage(message: String)
    fun clearInputFocus()
    fun showError(errorText: String)
    fun showLoading()
    fun hideLoading()
}
