package io.dortatia.connect.userAccount.externalAuth.presenter

import android.net.Uri
import app.account.UserAccountInteractor
import configuration.BackendConfigurationInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import cgc.saudi.R
import helpers.OAuthHelper
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthView
import io.dortatia.connect.utils.UrlCreatorHelper
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Sign-in with an external provider (OAuth authorisation code with PKCE): the terms must be
 * accepted, then the provider's page opens in the browser; its redirect brings the code, which
 * the backend exchanges for the signed-in user (with the invitation code, if any).
 */
class ExternalAuthPresenter(
    private val view: ExternalAuthView,
    private val userAccountInteractor: UserAccountInteractor,
    private val backendConfigurationInteractor: BackendConfigurationInteractor,
    private val oAuthHelper: OAuthHelper,
    private val errorMapper: ErrorMapper,
    private val dialogManager: DialogManager,
    private val urlCreatorHelper: UrlCreatorHelper
) {

    private val disposables = CompositeDisposable()
    private var formShown = false
    private var invitationCode = ""

    fun onActionClicked(invitationCode: String, termsAccepted: Boolean) {
        when {
            !formShown -> {
                formShown = true
                view.showSignUpForm()
            }
            !termsAccepted -> view.showTermsError()
            else -> {
                this.invitationCode = invitationCode.trim().ifEmpty { backendConfigurationInteractor.getInvitationCode().orEmpty() }
                provider()?.authorizationUrl?.let { view.openBrowser(oAuthHelper.authorizationUrl(it)) }
            }
        }
    }

    /** The browser's redirect back to the app. */
    fun onRedirect(redirect: Uri?) {
        val code = oAuthHelper.codeFrom(redirect) ?: return
        val providerName = provider()?.name ?: return
        view.showButtonLoading()
        disposables.add(
            userAccountInteractor.oauthLogin(providerName, code, oAuthHelper.redirectUri(), invitationCode, oAuthHelper.codeVerifier)
                .take(1).applySchedulers()
                .subscribe({
                    view.hideButtonLoading()
                    view.navigateToMain()
                }, {
                    view.hideButtonLoading()
                    val error = errorMapper.mapThrowable(it)
                    dialogManager.showPositiveDialog(error.title, error.description)
                })
        )
    }

    fun onTermsLinkClicked() = view.openWebPage(R.string.terms_and_conditions, urlCreatorHelper.createUrl("terms"))

    fun onPrivacyLinkClicked() = view.openWebPage(R.string.privacy_policy, urlCreatorHelper.createUrl("privacy"))

    fun onBackClicked() = view.close()

    fun onDestroy() = disposables.clear()

    private fun provider() = backendConfigurationInteractor.getSelectedLoginProvider()
}
