/*
 * Drives the delete-account screen: start shows the stored e-mail, a click sends that e-mail with
 * the typed password, and the result either clears the local session and moves on or shows an
 * error. Subscriptions are held until stop clears them.
 */
package deleteaccountpresenter

import app.account.UserAccountInteractor
import app.accountmanagement.isWrongPassword
import app.base.BasePresenter
import app.dialog.DialogManager
import app.errors.ErrorMapper
import dialogs.showErrorDialog
import io.dortatia.connect.data.userAccount.login.LoginRequest
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.deleteAccount.view.DeleteAccountView
import io.dortatia.connect.utils.applySchedulers
import javax.inject.Inject
import persistence.UserAccountPersisterHelper

/** Deletes the account (DELETE users/me with e-mail and password), then signs out on this device. */
class DeleteAccountPresenter @Inject constructor(
    private val view: DeleteAccountView,
    private val userAccountInteractor: UserAccountInteractor,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val errorMapper: ErrorMapper,
    dialogManager: DialogManager
) : BasePresenter(dialogManager) {

    fun start() = view.showDisclaimer(userAccountPersisterHelper.getEmail())

    fun stop() = clearDisposables()

    fun onPasswordChanged(password: String) = Unit

    fun onDeleteAccountClicked(password: String) {
        view.showProgress()
        val request = LoginRequest(userAccountPersisterHelper.getEmail(), password)
        // A non-2xx reply arrives in the success callback, so it is turned into an HttpException
        // to share the error path with network failures.
        addToDisposables(userAccountInteractor.deleteAccount(request).applySchedulers().subscribe({ response ->
            view.hideProgress()
            if (response.isSuccessful) {
                // Local data is cleared only after a successful response; a failed request leaves
                // the user signed in.
                userAccountInteractor.logoutLocally()
                view.navigateToSuccess()
            } else {
                onFailure(retrofit2.HttpException(response))
            }
        }, {
            view.hideProgress()
            onFailure(it)
        }))
    }

    private fun onFailure(throwable: Throwable) {
        // isWrongPassword decides between the inline password error and a general dialog built by
        // ErrorMapper.
        if (throwable.isWrongPassword()) {
            // clearing the field also clears its error, so it goes first
            view.clearPassword()
            view.showIncorrectPasswordError()
        } else {
            showErrorDialog(errorMapper.mapThrowable(throwable))
        }
    }
}
