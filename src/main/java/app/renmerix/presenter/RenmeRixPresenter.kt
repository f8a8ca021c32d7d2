/*
 * Opens the terms prompt from two sources: the user saved in the persister, read once at start,
 * and the interactor's stream of documents to sign for later reports. Both sources call the same
 * main-screen method. Accepting signs the documents off the main thread, then closes the bottom
 * sheet or shows an error.
 */
package app.renmerix.presenter

import app.account.UserAccountInteractor
import app.dialog.DialogManager
import base.BasePresenter
import base.BasePresenterImpl
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.mainScreen.features.renmeRix.view.RenmeRixView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import persistence.Persister
import persistence.UserAccountPersisterHelper
import javax.inject.Inject

interface RenmeRixPresenterContract : BasePresenter {
    fun onAcceptClicked()
}

/**
 * The terms-update prompt: opened while the signed-in user has the passenger terms to sign (as the
 * last sync saved them, or a later one reports); accepting signs them and closes the prompt.
 */
class RenmeRixPresenter @Inject constructor(
    private val view: RenmeRixView,
    private val mainScreenView: MainScreenView,
    dialogManager: DialogManager,
    private val userAccountInteractor: UserAccountInteractor,
    private val persister: Persister
) : BasePresenterImpl(view, mainScreenView, dialogManager), RenmeRixPresenterContract {

    override fun start() {
        super.start()
        // Only an explicit true opens the prompt; a missing saved user or missing documents leave
        // it closed.
        if (persister.get(UserAccountPersisterHelper.KEY_USER, User::class.java)?.documentsNeedingSignature?.passengerLegal == true) {
            mainScreenView.showTermsAreChangedScreen()
        }
        // Reports without passenger terms are dropped, and the screen call is moved to the main
        // thread.
        addDisposable(userAccountInteractor.observeDocumentsNeedingSignature()
            .filter { it.passengerLegal }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mainScreenView.showTermsAreChangedScreen() })
    }

    override fun onAcceptClicked() {
        // On failure the sheet stays open with the error shown, so the user can accept again.
        addDisposable(userAccountInteractor.acceptLegalDocuments()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mainScreenView.hideModalBottomSheet() }, { view.showError() }))
    }
}
