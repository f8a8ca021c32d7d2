/*
 * Checks the two fields in order, then signs in through the interactor and uses only its first
 * emission. On success the view stores the user and opens the main screen; a failure is routed by
 * its mapped error type. Every subscription lives in one container, which detachView clears.
 */
package io.dortatia.connect.userAccount.login.presenter

import android.content.res.Resources
import app.account.UserAccountInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import app.presenter.FormPresenterContract
import cgc.saudi.R
import io.dortatia.connect.data.userAccount.login.LoginRequest
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import io.dortatia.connect.userAccount.login.view.LoginView
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * E-mail and password sign-in: an empty field is refused on the spot, wrong credentials come back
 * as a field error, other errors as a dialog.
 */
class LoginPresenter(
    private val loginView: LoginView,
    private val userAccountInteractor: UserAccountInteractor,
    private val errorMapper: ErrorMapper,
    private val dialogManager: DialogManager,
    private val resources: Resources
) : FormPresenterContract {

    private val disposables = CompositeDisposable()

    fun login(email: CharSequence, password: CharSequence) {
        when {
            // The e-mail is checked first, so when both fields are empty only the e-mail error
            // shows; an address of only spaces counts as empty.
            email.isBlank() -> loginView.showEmailError(resources.getString(R.string.account_field_required))
            // The password is checked with isEmpty rather than isBlank and is sent untrimmed, so
            // spaces are kept as typed.
            password.isEmpty() -> loginView.showPasswordError(resources.getString(R.string.account_field_required))
            else -> signIn(LoginRequest(email.toString().trim(), password.toString()))
        }
    }

    private fun signIn(loginRequest: LoginRequest) {
        loginView.showButtonLoading()
        // take(1) ends the subscription after the first user, even if the interactor's stream
        // would emit more.
        disposables.add(
            userAccountInteractor.login(loginRequest).take(1).applySchedulers()
                .subscribe({ user ->
                    loginView.hideButtonLoading()
                    loginView.saveUserData(user)
                    loginView.navigateToMainScreen()
                }, { throwable ->
                    loginView.hideButtonLoading()
                    val error = errorMapper.mapThrowable(throwable)
                    // For example, a LOGIN_CREDENTIALS error puts its description under the
                    // password field and LOGIN_EMAIL puts it under the e-mail field; any other
                    // type becomes a dialog with the mapped title.
                    when (error.errorType) {
                        ErrorTypeEnum.LOGIN_CREDENTIALS -> loginView.showPasswordError(error.description)
                        ErrorTypeEnum.LOGIN_EMAIL -> loginView.showEmailError(error.description)
                        else -> dialogManager.showPositiveDialog(error.title, error.description)
                    }
                })
        )
    }

    fun onForgotPasswordClicked() = loginView.navigateToForgotPassword()

    fun closeScreen() = loginView.closeScreen()

    override fun onRequiredFieldsChanged(requiredFieldsFilled: Boolean) = Unit

    override fun detachView() = disposables.clear()
}
