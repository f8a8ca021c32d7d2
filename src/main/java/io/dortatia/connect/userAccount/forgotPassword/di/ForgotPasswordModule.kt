/*
 * Hands the forgot-password view to Dagger, so the presenter can be built from it plus the
 * interactor, error mapper and dialog manager that the including component supplies.
 */
package io.dortatia.connect.userAccount.forgotPassword.di

import app.account.UserAccountInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import dagger.Module
import dagger.Provides
import io.dortatia.connect.userAccount.forgotPassword.presenter.ForgotPasswordPresenter
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordView

@Module
class ForgotPasswordModule(private val forgotPasswordView: ForgotPasswordView) {

    /**
     * The method carries no scope, so each injection builds a new presenter around the same view.
     */
    @Provides
    fun providePresenter(
        userAccountInteractor: UserAccountInteractor,
        errorMapper: ErrorMapper,
        dialogManager: DialogManager
    ) = ForgotPasswordPresenter(forgotPasswordView, userAccountInteractor, errorMapper, dialogManager)
}
