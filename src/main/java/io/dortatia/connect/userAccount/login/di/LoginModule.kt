/*
 * Supplies the login presenter bound to the given view, taking the interactor, error mapper,
 * dialog manager and resources from the graph.
 */
package io.dortatia.connect.userAccount.login.di

import android.content.res.Resources
import app.account.UserAccountInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import dagger.Module
import dagger.Provides
import io.dortatia.connect.userAccount.login.presenter.LoginPresenter
import io.dortatia.connect.userAccount.login.view.LoginView

@Module
class LoginModule(private val loginView: LoginView) {

    /**
     * The method carries no scope, so every request gets a fresh presenter.
     */
    @Provides
    fun providePresenter(
        userAccountInteractor: UserAccountInteractor,
        errorMapper: ErrorMapper,
        dialogManager: DialogManager,
        resources: Resources
    ) = LoginPresenter(loginView, userAccountInteractor, errorMapper, dialogManager, resources)
}
