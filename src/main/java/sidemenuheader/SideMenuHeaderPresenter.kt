package sidemenuheader

import android.content.res.Resources
import cgc.saudi.R
import app.account.UserAccountInteractor
import configuration.BackendConfigurationInteractor
import config.AppConfiguration
import features.mainscreen.contract.MainScreenSection
import features.mainscreen.contract.MainScreenView
import features.mainscreen.contract.ScreenLifecycleState
import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import persistence.UserAccountPersisterHelper

/**
 * Picks the header: login disabled by the remote flag, signed in (name, e-mail, referral credit when
 * there is one) or signed out (login button). It follows sign-ins and sign-outs while the menu lives and draws the
 * saved user again whenever the menu opens or its screen comes back (an edited name is saved without a login update).
 */
class SideMenuHeaderPresenter @Inject constructor(
    private val view: SideMenuHeaderView,
    private val appConfiguration: AppConfiguration,
    private val backendConfigurationInteractor: BackendConfigurationInteractor,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val userAccountInteractor: UserAccountInteractor,
    private val resources: Resources,
    private val mainScreenView: MainScreenView
) : SideMenuHeaderContract {

    private val disposables = CompositeDisposable()

    override fun start() {
        showHeader()
        disposables.add(Observable.merge(userAccountInteractor.observeLoginUpdates().map { Unit }, userAccountInteractor.observeLogout(),
            mainScreenView.observeScreen().filter { it == MainScreenSection.SIDE_MENU }.map { Unit },
            mainScreenView.observeLifecycle().filter { it == ScreenLifecycleState.RESUMED }.map { Unit })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showHeader() }, {}))
    }

    override fun stop() = disposables.clear()

    private fun showHeader() = when {
        appConfiguration.isLoginDisabled() -> view.showLoginDisabledHeader()
        userAccountPersisterHelper.isUserLoggedIn() ->
            view.showConnectedHeader(userAccountPersisterHelper.getName(), userAccountPersisterHelper.getEmail(),
                userAccountPersisterHelper.customerReferralProgram()?.credit?.let { resources.getString(R.string.side_menu_credit, it.toString()) })
        else -> view.showDisconnectedHeader()
    }

    override fun onLoginClicked() {
        if (backendConfigurationInteractor.isExternalAuthEnabled()) view.openExternalAuthScreen() else view.openWelcomeScreen()
    }
}
