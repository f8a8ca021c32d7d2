/*
 * Declares refresh, progress, error, clear and back callbacks for transaction history.
 */
package app.wallet.view

interface TransactionHistoryView {
    fun onRefresh()
    fun showProgress(progress : Int)
    fun showError(message : String?)
    fun onClear()
    fun onBack()
}
