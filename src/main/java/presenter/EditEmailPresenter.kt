/*
 * Drives the edit-email screen: it enables submit once an address and a password are typed, checks
 * the address format on the device, and sends the new address with the stored e-mail and the typed
 * password as credentials. A stored unconfirmed address is shown with a resend action; a
 * successful resend starts a countdown showing the time left, after which the pending status comes
 * back. attach sets the starting state and detach stops pending requests and the countdown.
 */
package presenter

import android.content.res.Resources
import android.util.Patterns
import app.account.UserAccountInteractor
import app.accountmanagement.editErrorText
import app.accountmanagement.errorCode
import app.accountmanagement.isWrongPassword
import app.errors.ErrorMapper
import cgc.saudi.R
import io.dortatia.connect.data.userAccount.editemail.EditUserDataRequest
import io.dortatia.connect.data.userAccount.editemail.UpdatedUserData
import io.dortatia.connect.data.userAccount.editemail.UserCredentials
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editEmail.view.EditEmailView
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import persistence.UserAccountPersisterHelper

/**
 * Edit e-mail: the new address with the password (PATCH users/me); an address waiting for
 * confirmation is shown with "send again", which is then locked for [RESEND_SECONDS].
 */
class EditEmailPresenter @Inject constructor(
    private val view: EditEmailView,
    private val userAccountInteractor: UserAccountInteractor,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val errorMapper: ErrorMapper,
    private val resources: Resources
) {
    private val disposables = CompositeDisposable()
    private var email = ""
    private var password = ""

    fun attach() {
        view.setSubmitEnabled(false)
        showPendingVerification()
    }

    /**
     * An empty unconfirmed address, also the result when no user is stored, hides the pending row.
     */
    private fun showPendingVerification() {
        val pending = userAccountPersisterHelper.getUnconfirmedEmail()
        if (pending.isNotEmpty()) view.showEmailVerificationStatus(pending) else view.hidePendingVerification()
    }

    fun updateEmail(text: String) { email = text; onChanged() }

    fun updatePassword(text: String) { password = text; onChanged() }

    /**
     * Every edit clears the shown errors; submit needs a non-blank address and a non-empty
     * password.
     */
    private fun onChanged() {
        view.clearErrors()
        view.setSubmitEnabled(email.isNotBlank() && password.isNotEmpty())
    }

    fun onSubmitClick() {
        view.hideKeyboard()
        val newEmail = email.trim()
        // The whole string must match Patterns.EMAIL_ADDRESS; a failing address never reaches the
        // network and submit stays as it was.
        if (!Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
            view.showEmailError(resources.getString(R.string.edit_email_invalid))
            return
        }
        view.setSubmitEnabled(false)
        val request = EditUserDataRequest(UserCredentials(userAccountPersisterHelper.getEmail(), password), UpdatedUserData(email = newEmail))
        disposables.add(userAccountInteractor.editUserData(request).applySchedulers().subscribe({
            view.navigateToSuccess()
        }, {
            view.setSubmitEnabled(true)
            // A refused password goes under the password field, EMAIL_IN_USE read through
            // errorMapper gets its own text, and anything else appears under the address.
            when {
                it.isWrongPassword() -> view.showPasswordError(it.editErrorText(errorMapper, resources))
                it.errorCode(errorMapper) == EMAIL_IN_USE -> view.showEmailError(resources.getString(R.string.edit_email_in_use))
                else -> view.showEmailError(it.editErrorText(errorMapper, resources))
            }
        }))
    }

    fun onResendClick() {
        // Read before the request so the countdown shows the address stored at the time of the
        // click.
        val pending = userAccountPersisterHelper.getUnconfirmedEmail()
        view.showProgressIndicator()
        disposables.add(userAccountInteractor.resendAccountVerificationEmail().applySchedulers().subscribe({
            view.hideProgressIndicator()
            startCountdown(pending)
        }, {
            view.hideProgressIndicator()
            view.showEmailError(it.editErrorText(errorMapper, resources))
        }))
    }

    private fun startCountdown(pending: String) {
        // 61 ticks from 0 give 60 down to 0 seconds left, shown as minutes and two-digit seconds:
        // elapsed 0 shows "1:00", elapsed 5 shows "0:55". On completion the pending status is
        // shown again.
        disposables.add(Observable.intervalRange(0, RESEND_SECONDS + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ elapsed ->
                val left = RESEND_SECONDS - elapsed
                view.showVerificationSent(pending, String.format("%d:%02d", left / 60, left % 60))
            }, {}, { view.showEmailVerificationStatus(pending) }))
    }

    fun onTouch() = view.hideKeyboard()

    fun detach() = disposables.clear()

    private companion object {
        const val RESEND_SECONDS = 60L
        const val EMAIL_IN_USE = "USR250"
    }
}
