/*
 * Each submit sends one request with the trimmed e-mail and puts the button into loading. Success
 * closes the form. A failure shows either an inline message or a dialog, depending on the mapped
 * error type.
 */
package io.dortatia.connect.userAccount.requestInvitation.presenter

import app.account.UserAccountInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import app.events.ActionCallback
import app.presenter.FormPresenterContract
import io.dortatia.connect.data.userAccount.requestInvitation.RequestInvitationRequest
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Sends an invitation request for the typed e-mail; the view then shows its confirmation panel.
 */
class RequestInvitationPresenter(
    private val view: ActionCallback,
    private val userAccountInteractor: UserAccountInteractor,
    private val errorMapper: ErrorMapper,
    private val dialogManager: DialogManager
) : FormPresenterContract {

    /**
     * Holds the request subscriptions. clear() in detachView disposes them, so no answer reaches a
     * detached view, and the container can still take new requests.
     */
    private val disposables = CompositeDisposable()

    /**
     * Both outcomes hide the button loading first, so the button leaves its loading state after
     * any answer.
     */
    fun submit(email: String) {
        view.showButtonLoading()
        disposables.add(
            userAccountInteractor.requestInvitation(RequestInvitationRequest(email.trim())).applySchedulers()
                .subscribe({
                    view.hideButtonLoading()
                    view.dismiss()
                }, {
                    view.hideButtonLoading()
                    val error = errorMapper.mapThrowable(it)
                    // Only the e-mail error type is shown through the view's message. Any other
                    // mapped error opens a dialog with its title and description.
                    if (error.errorType == ErrorTypeEnum.REQUEST_INVITATION_EMAIL) {
                        view.showMessage(error.description)
                    } else {
                        dialogManager.showPositiveDialog(error.title, error.description)
                    }
                })
        )
    }

    fun close() = view.closeScreen()

    /**
     * Required-field changes need no reaction on this form.
     */
    override fun onRequiredFieldsChanged(requiredFieldsFilled: Boolean) = Unit

    override fun detachView() = disposables.clear()
}
