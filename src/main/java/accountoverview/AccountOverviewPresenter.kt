/*
 * Declares the user actions and lifecycle calls that a view forwards to the account overview
 * presenter.
 */
package accountoverview

interface AccountOverviewPresenter {

    fun onEditPasswordClicked()

    fun onEditEmailClicked()

    fun onEditPhoneClicked()

    fun onDeleteAccountClicked()

    fun onEditNameClicked()

    fun start()

    fun stop()

    fun refresh()
}
