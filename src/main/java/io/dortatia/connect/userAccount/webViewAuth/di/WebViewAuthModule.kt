/*
 * Builds the web-view sign-in presenter around the view passed in. The interactor, error mapper
 * and dialog manager come from the graph.
 */
package io.dortatia.connect.userAccount.webViewAuth.di

import app.account.UserAccountInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import dagger.Module
import dagger.Provides
import io.dortatia.connect.userAccount.webViewAuth.presenter.WebViewAuthPresenter
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthView

/**
 * One module instance holds one screen's view.
 */
@Module
class WebViewAuthModule(private val view: WebViewAuthView) {

    @Provides
    fun providePresenter(
        userAccountInteractor: UserAccountInteractor,
        errorMapper: ErrorMapper,
        dialogManager: DialogManager
    ) = WebViewAuthPresenter(view, userAccountInteractor, errorMapper, dialogManager)
}
