package app.base.form

import android.content.res.Resources
import app.core.FormView
import app.dialog.DialogManager
import app.errors.ErrorMapper
import helpers.OAuthHelper
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Base of the form screens' presenters (registration and the like): the submit button's loading
 * state around a request, error dialogs with a retry, and the subscriptions of the screen.
 */
abstract class BasePresenter(
    private val formView: FormView,
    protected val oAuthHelper: OAuthHelper,
    private val resources: Resources,
    private val errorMapper: ErrorMapper,
    dialogHelper: DialogManager
) : app.base.BasePresenter(dialogHelper) {

    /** Shows the button's loading state from subscription until the request ends or is disposed. */
    fun <T> withLoading(observable: Observable<T>): Observable<T> =
        observable
            .doOnSubscribe { formView.showButtonLoading() }
            .doFinally { formView.hideButtonLoading() }

    /** Shows the error; its dialog's retry runs tryAgain. */
    open fun showError(errorViewModel: ErrorViewModel, tryAgain: () -> Unit = {}) {
        handleError(errorViewModel, tryAgain)
    }

    fun addDisposable(disposable: Disposable) {
        addToUnsubscribeOnDestroy(disposable)
    }

    @JvmName("addReceiverToDisposables")
    fun Disposable.addToDisposables() {
        addToUnsubscribeOnDestroy(this)
    }
}
