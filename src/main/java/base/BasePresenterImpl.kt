package base

import app.dialog.DialogManager
import features.mainscreen.contract.MainScreenView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the main-screen features' presenters. Subscriptions added with addDisposable live from
 * start to stop.
 */
abstract class BasePresenterImpl(
    private val baseView: BaseView,
    private val mainScreenView: MainScreenView,
    private val dialogManager: DialogManager
) : BasePresenter {

    private val disposables = CompositeDisposable()

    override fun start() {}

    override fun stop() {
        disposables.clear()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
