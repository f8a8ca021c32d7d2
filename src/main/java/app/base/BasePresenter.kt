package app.base

import app.dialog.DialogEvent
import app.dialog.DialogManager
import cgc.saudi.R
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the activity-level presenters: keeps their subscriptions and shows errors through the
 * activity's DialogManager, picking the dialog from the error's type.
 */
abstract class BasePresenter(internal val dialogManager: DialogManager) {

    /** Disposed by unsubscribeAll, when the screen is destroyed. */
    private val unsubscribeOnDestroy = CompositeDisposable()

    /** Disposed by clearDisposables, e.g. when the screen stops. */
    private val disposables = CompositeDisposable()

    fun addToUnsubscribeOnDestroy(disposable: Disposable) {
        unsubscribeOnDestroy.add(disposable)
    }

    fun unsubscribeAll() {
        unsubscribeOnDestroy.clear()
        disposables.clear()
    }

    fun addToDisposables(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun clearDisposables() {
        disposables.clear()
    }

    /**
     * An unsupported app version asks for the update, an expired session leaves the screen, any
     * other error offers to try again with the given block.
     */
    fun handleError(errorViewModel: ErrorViewModel, retry: () -> Unit) {
        val disposable = when (errorViewModel.errorType) {
            ErrorTypeEnum.CLIENT_VERSION_NOT_SUPPORTED -> createUpdateDialog(errorViewModel)
            ErrorTypeEnum.UNAUTHORIZED -> handleErrorWithExit(errorViewModel)
            else -> createErrorView(errorViewModel, retry)
        }
        addToUnsubscribeOnDestroy(disposable)
    }

    /** The error with a "try again" button that runs tryAgainBlock. */
    open fun createErrorView(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit): Disposable =
        dialogManager.showPositiveDialog(
            errorViewModel.title,
            errorViewModel.description,
            positiveButtonTextId = R.string.try_again
        ).subscribe { event ->
            if (event == DialogEvent.POSITIVE) tryAgainBlock()
        }

    open fun createErrorViewWithRetry(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit): Disposable =
        createErrorView(errorViewModel, tryAgainBlock)

    /** The backend no longer accepts this version: the update button opens the store page. */
    open fun createUpdateDialog(errorViewModel: ErrorViewModel): Disposable =
        dialogManager.showPositiveDialog(
            errorViewModel.title,
            errorViewModel.description,
            positiveButtonTextId = R.string.update_now,
            cancelable = false
        ).subscribe { event ->
            if (event == DialogEvent.POSITIVE) dialogManager.openPlayStore()
        }

    /** The session is no longer valid: after the message the user goes to the account screen. */
    open fun handleErrorWithExit(errorViewModel: ErrorViewModel): Disposable =
        dialogManager.showPositiveDialog(
            errorViewModel.title,
            errorViewModel.description,
            cancelable = false
        ).subscribe {
            dialogManager.openAccountScreen()
            dialogManager.finishActivity()
        }
}
