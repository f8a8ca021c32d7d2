package io.dortatia.connect.userAccount.externalAuth.di

import app.account.UserAccountInteractor
import configuration.BackendConfigurationInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import dagger.Module
import dagger.Provides
import helpers.OAuthHelper
import io.dortatia.connect.userAccount.externalAuth.presenter.ExternalAuthPresenter
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthView
import io.dortatia.connect.utils.UrlCreatorHelper

@Module
class ExternalAuthModule(private val view: ExternalAuthView) {

    @Provides
    @io.dortatia.connect.userAccount.base.AccountScope
    fun provideOAuthHelper() = OAuthHelper()

    @Provides
    fun providePresenter(
        userAccountInteractor: UserAccountInteractor,
        backendConfigurationInteractor: BackendConfigurationInteractor,
        oAuthHelper: OAuthHelper,
        errorMapper: ErrorMapper,
        dialogManager: DialogManager,
        urlCreatorHelper: UrlCreatorHelper
    ) = ExternalAuthPresenter(view, userAccountInteractor, backendConfigurationInteractor, oAuthHelper, errorMapper, dialogManager, urlCreatorHelper)
}
