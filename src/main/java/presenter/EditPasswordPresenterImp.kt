/*
 * Drives the edit-password screen: three fields gate the submit button, submit checks the new
 * password's length and that both new entries match, and only then sends the change with the
 * stored e-mail and the current password as credentials. A server failure re-enables submit and
 * puts the mapped text under the current-password field when that password was refused, otherwise
 * under the new-password field.
 */
package presenter

import android.content.res.Resources
import app.account.UserAccountInteractor
import app.accountmanagement.editErrorText
import app.accountmanagement.isWrongPassword
import app.errors.ErrorMapper
import cgc.saudi.R
import io.dortatia.connect.data.userAccount.editemail.EditUserDataRequest
import io.dortatia.connect.data.userAccount.editemail.UpdatedUserData
import io.dortatia.connect.data.userAccount.editemail.UserCredentials
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editpassword.view.EditPasswordView
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import persistence.UserAccountPersisterHelper

/**
 * Checks the new password (at least 8 characters, typed twice alike), then PATCHes users/me with the
 * current password as the credential.
 */
class EditPasswordPresenterImp @Inject constructor(
    private val view: EditPasswordView,
    private val userAccountInteractor: UserAccountInteractor,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val errorMapper: ErrorMapper,
    private val resources: Resources
) : EditPasswordPresenter {

    private val disposables = CompositeDisposable()
    private var current = ""
    private var new = ""
    private var reEntered = ""

    override fun onViewCreated() = view.setSubmitEnabled(false)

    override fun updateCurrentPassword(text: String) { current = text; onChanged() }

    override fun updateNewPassword(text: String) { new = text; onChanged() }

    override fun updateReEnterNewPassword(text: String) { reEntered = text; onChanged() }

    /**
     * Every edit clears errors; all three fields must be non-empty, and their content is checked
     * only on submit.
     */
    private fun onChanged() {
        view.clearErrors()
        view.setSubmitEnabled(current.isNotEmpty() && new.isNotEmpty() && reEntered.isNotEmpty())
    }

    override fun submit() {
        // Length is checked first: "abc" typed twice shows only the too-short error, while
        // "abcdefgh" against "abcdefgi" marks both new fields.
        when {
            new.length < MIN_LENGTH -> view.showNewPasswordError(resources.getString(R.string.edit_password_too_short))
            new != reEntered -> {
                // Called with no text: the mismatch message goes under the re-entered field only.
                view.showNewPasswordError()
                view.showReEnterNewPasswordError(resources.getString(R.string.edit_password_mismatch))
            }
            else -> save()
        }
    }

    private fun save() {
        // Disabled while the request runs so a second tap sends nothing; success leaves the
        // screen.
        view.setSubmitEnabled(false)
        val request = EditUserDataRequest(UserCredentials(userAccountPersisterHelper.getEmail(), current), UpdatedUserData(password = new))
        disposables.add(userAccountInteractor.editUserData(request).applySchedulers().subscribe({
            view.navigateToSuccess()
        }, {
            view.setSubmitEnabled(true)
            val text = it.editErrorText(errorMapper, resources)
            if (it.isWrongPassword()) view.showCurrentPasswordError(text) else view.showNewPasswordError(text)
        }))
    }

    override fun onViewDestroyed() = disposables.clear()

    private companion object {
        const val MIN_LENGTH = 8
    }
}
