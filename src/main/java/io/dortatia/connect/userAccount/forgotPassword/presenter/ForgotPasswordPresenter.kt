/*
 * Sends a reset request for a non-blank e-mail through the interactor and turns the answer into
 * the success panel or an error dialog. The button's loading state covers the request, and
 * detachView drops any request still running.
 */
package io.dortatia.connect.userAccount.forgotPassword.presenter

import app.account.UserAccountInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import app.presenter.FormPresenterContract
import io.dortatia.connect.data.userAccount.forgotpassword.ForgotPasswordRequest
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordView
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Asks the backend to send a password-reset mail and shows the success panel.
 */
class ForgotPasswordPresenter(
    private val forgotPasswordView: ForgotPasswordView,
    private val userAccountInteractor: UserAccountInteractor,
    private val errorMapper: ErrorMapper,
    private val dialogManager: DialogManager
) : FormPresenterContract {

    private val disposables = CompositeDisposable()

    fun requestPasswordReset(email: String) {
        // A blank address sends nothing and shows no error.
        if (email.isBlank()) return
        forgotPasswordView.showButtonLoading()
        // The subscription is kept so that detachView can clear it; clear disposes it but leaves
        // the container usable for a later request.
        disposables.add(
            userAccountInteractor.resetPassword(ForgotPasswordRequest(email.trim())).applySchedulers()
                .subscribe({
                    forgotPasswordView.hideButtonLoading()
                    forgotPasswordView.showSuccess()
                }, {
                    // Loading also ends on failure, before the mapped error is shown, so the
                    // button works again.
                    forgotPasswordView.hideButtonLoading()
                    val error = errorMapper.mapThrowable(it)
                    dialogManager.showPositiveDialog(error.title, error.description)
                })
        )
    }

    fun closeScreen() = forgotPasswordView.closeScreen()

    override fun onRequiredFieldsChanged(requiredFieldsFilled: Boolean) = Unit

    override fun detachView() = disposables.clear()
}
