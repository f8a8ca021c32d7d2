package app.legal

/**
 * The legal screen as its presenter drives it: each page opens with its title resource and address.
 */
interface LegalView {
    fun close()
    fun openWebPage(titleRes: Int, url: String)
    fun openBundledPage(titleRes: Int, url: String)
}
