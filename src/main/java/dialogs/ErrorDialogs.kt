package dialogs

import app.base.BasePresenter
import io.dortatia.connect.errorHandling.model.ErrorViewModel

/**
 * Shows the error in a dialog with an OK button, for errors that offer no retry.
 */
fun BasePresenter.showErrorDialog(errorViewModel: ErrorViewModel) {
    addToUnsubscribeOnDestroy(
        dialogManager.showPositiveDialog(errorViewModel.title, errorViewModel.description).subscribe()
    )
}
