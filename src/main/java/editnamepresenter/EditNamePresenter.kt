/*
 * Keeps the three fields typed on the edit-name screen and enables Save only when both names are
 * non-blank and a password is present. On submit it sends the trimmed names, with the stored email
 * and the password, through UserAccountInteractor. Success moves to the confirmation; failure
 * re-enables Save and shows an error text. The request's subscription is held in a
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package editnamepresenter

import android.content.res.Resources
import app.account.UserAccountInteractor
import app.accountmanagement.editErrorText
import app.errors.ErrorMapper
import io.dortatia.connect.data.userAccount.editemail.EditUserDataRequest
import io.dortatia.connect.data.userAccount.editemail.UpdatedUserData
import io.dortatia.connect.data.userAccount.editemail.UserCredentials
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view.EditNameView
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import persistence.UserAccountPersisterHelper

/** Edit name: first and last name with the password, PATCH users/me, then the confirmation. */
class EditNamePresenter @Inject constructor(
    private val view: EditNameView,
    private val userAccountInteractor: UserAccountInteractor,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val errorMapper: ErrorMapper,
    private val resources: Resources
) {
    private val disposables = CompositeDisposable()
    private var firstName = ""
    private var lastName = ""
    private var password = ""

    fun onFirstNameChanged(value: String) { firstName = value; onFieldChanged() }

    fun onLastNameChanged(value: String) { lastName = value; onFieldChanged() }

    fun onPasswordChanged(value: String) { password = value; onFieldChanged() }

    private fun onFieldChanged() {
        view.clearError()
        // Names need a non-space character, but the password only needs to be non-empty: a
        // password of two spaces passes, while a name of two spaces does not.
        view.setSaveEnabled(firstName.isNotBlank() && lastName.isNotBlank() && password.isNotEmpty())
    }

    fun onSubmitClicked() {
        view.hideKeyboard()
        // Disabled before the request so a second tap cannot send it again; only the error path
        // turns it back on.
        view.setSaveEnabled(false)
        val request = EditUserDataRequest(
            UserCredentials(userAccountPersisterHelper.getEmail(), password),
            UpdatedUserData(firstName = firstName.trim(), lastName = lastName.trim())
        )
        disposables.add(userAccountInteractor.editUserData(request).applySchedulers().subscribe({
            view.navigateToConfirmation()
        }, {
            view.setSaveEnabled(true)
            view.showError(it.editErrorText(errorMapper, resources))
        }))
    }

    fun onScreenTouched() = view.hideKeyboard()

    fun onViewDestroyed() = disposables.clear()
}
