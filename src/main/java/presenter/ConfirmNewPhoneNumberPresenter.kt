/*
 * Drives the screen that confirms a new phone number: it runs a resend countdown, enables confirm
 * once both a code and a password are typed, then verifies the code before saving the number with
 * the stored e-mail and the typed password as credentials. The verified and codeRefused flags
 * carry state between attempts, so a code accepted once is not sent again when only the password
 * was wrong. Failures are routed by the step that failed: a refused code, a wrong password, a
 * number sent back to the edit screen, or a general error. initialize must run first, since it
 * sets the number every later call uses, and detachView drops pending requests and the countdown.
 */
package presenter

import android.content.res.Resources
import app.account.UserAccountInteractor
import app.accountmanagement.editErrorText
import app.accountmanagement.errorCode
import app.accountmanagement.isWrongPassword
import app.errors.ErrorMapper
import io.dortatia.connect.data.userAccount.editemail.EditUserDataRequest
import io.dortatia.connect.data.userAccount.editemail.UpdatedUserData
import io.dortatia.connect.data.userAccount.editemail.UserCredentials
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.confirmNewPhoneNumber.view.ConfirmNewPhoneNumberView
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import persistence.UserAccountPersisterHelper

/**
 * Confirms the new number with the OTP code the backend sent (confirm_phone_number), then stores it
 * with the password (PATCH users/me confirmedPhoneNumber). A number the backend refuses goes back to
 * the edit screen with the error.
 */
class ConfirmNewPhoneNumberPresenter @Inject constructor(
    private val view: ConfirmNewPhoneNumberView,
    private val userAccountInteractor: UserAccountInteractor,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val errorMapper: ErrorMapper,
    private val resources: Resources
) {
    /**
     * Holds the countdown and every request so detachView can stop them together; clear() leaves
     * it open for later adds.
     */
    private val disposables = CompositeDisposable()
    private var phoneNumber = ""
    private var code = ""
    private var password = ""

    fun initialize(phoneNumber: String) {
        this.phoneNumber = phoneNumber
        view.showPhoneNumber(phoneNumber)
        view.setConfirmEnabled(false)
        startResendCountdown()
    }

    private fun startResendCountdown() {
        view.setResendCodeVisible(false)
        view.setResendTimeVisible(true)
        // Emits 0 to RESEND_SECONDS, 61 ticks one second apart starting at once, so the view shows
        // 60 down to 0; on completion the countdown is swapped for the resend button. Errors are
        // ignored.
        disposables.add(Observable.intervalRange(0, RESEND_SECONDS + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showResendCountdown((RESEND_SECONDS - it).toString()) }, {}, {
                view.setResendTimeVisible(false)
                view.setResendCodeVisible(true)
            }))
    }

    /**
     * The code is trimmed so pasted spaces neither enable confirm nor reach verification; the
     * password is kept exactly as typed.
     */
    fun onCodeChanged(code: String) { this.code = code.trim(); onChanged() }

    fun onPasswordChanged(password: String) { this.password = password; onChanged() }

    private fun onChanged() = view.setConfirmEnabled(code.isNotEmpty() && password.isNotEmpty())

    fun onResendCodeClicked() {
        // A newly sent code restarts the countdown; a refusal sends the user back to the edit
        // screen with the mapped description.
        disposables.add(userAccountInteractor.requestOtpCode(phoneNumber).applySchedulers().subscribe({
            startResendCountdown()
        }, { view.returnWithPhoneError(errorMapper.mapThrowable(it).description) }))
    }

    fun onConfirmClicked() {
        view.setConfirmEnabled(false)
        // The stored e-mail is empty when no user is saved.
        val credentials = UserCredentials(userAccountPersisterHelper.getEmail(), password)
        // Reset for every attempt so only this attempt's verification failure counts as a refused
        // code.
        codeRefused = false
        // a code is used up once confirmed: after a refused password only the update is repeated
        val verification = if (verified) Observable.just(Unit)
        else userAccountInteractor.verifyOtp(phoneNumber, code).doOnError { codeRefused = true }.map { verified = true }
        // The update runs only after verification succeeds, which also sets verified; a failure in
        // either step reaches onFailure.
        disposables.add(verification
            .flatMap { userAccountInteractor.editUserData(EditUserDataRequest(credentials, UpdatedUserData(confirmedPhoneNumber = phoneNumber))) }
            .applySchedulers()
            .subscribe({ view.navigateToAccountOverview() }, { onFailure(it) }))
    }

    /**
     * Set by the verification's error callback and read by onFailure to tell a refused code from a
     * refused update.
     */
    private var codeRefused = false
    /**
     * Once true it stays true for this presenter, so later confirms skip verifyOtp.
     */
    private var verified = false

    /**
     * Re-enables confirm through onChanged, since onConfirmClicked disabled it. Example: code
     * accepted but password wrong gives verified true and codeRefused false, so the code error is
     * cleared and the password error shown.
     */
    private fun onFailure(throwable: Throwable) {
        onChanged()
        if (verified) view.showCodeError("") // the code was accepted: an earlier refusal no longer holds
        when {
            codeRefused -> view.showCodeError(errorMapper.mapThrowable(throwable).description)
            throwable.isWrongPassword() -> view.showPasswordError()
            // A failure whose code, read through errorMapper, equals PHONE_NOT_CONFIRMED returns
            // to the edit screen with the description.
            throwable.errorCode(errorMapper) == PHONE_NOT_CONFIRMED -> view.returnWithPhoneError(errorMapper.mapThrowable(throwable).description)
            else -> view.showCodeError(throwable.editErrorText(errorMapper, resources))
        }
    }

    fun detachView() = disposables.clear()

    private companion object {
        const val RESEND_SECONDS = 60L
        const val PHONE_NOT_CONFIRMED = "USR253"
    }
}
