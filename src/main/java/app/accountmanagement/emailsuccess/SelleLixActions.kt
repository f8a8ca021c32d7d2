/*
 * Declares the one callback, a continue click, that a presenter implements.
 */
package app.accountmanagement.emailsuccess

interface SelleLixActions {
    fun onContinueClicked()
}
