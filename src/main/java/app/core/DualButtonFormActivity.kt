/*
 * Provides the same form lifecycle as the single-button base, but drives two buttons: primary
 * loading goes to submitButton and secondary loading to secondaryButton, each a no-op when null.
 * Nothing here sets a content view; creation only runs setUpViews, then injectDependencies. Forms
 * given to setUpForms report their required-field state to the presenter on each text change. On
 * destroy, forms are released, subscriptions disposed and the presenter's view detached, in that
 * order.
 */
package app.core

import android.os.Bundle
import app.presenter.FormPresenterContract
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.userAccount.base.view.UserAccountFormLayout
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

abstract class DualButtonFormActivity : BaseActivity(), FormView {

    /**
     * Stays empty until setUpForms runs, so onDestroy releases nothing before then.
     */
    private var forms: Array<out UserAccountFormLayout> = emptyArray<UserAccountFormLayout>()
    private val disposables = CompositeDisposable()

    protected abstract val presenter: FormPresenterContract
    protected abstract val submitButton: SlidingAnimationButton?
    protected abstract val secondaryButton: SlidingAnimationButton?

    override fun showButtonLoading() = submitButton?.showLoading() ?: Unit

    override fun hideButtonLoading() = submitButton?.hideLoading() ?: Unit

    /**
     * Null secondary button makes this a no-op.
     */
    override fun showSecondaryLoading() = secondaryButton?.showLoading() ?: Unit

    protected fun setUpForms(vararg formsLayouts: UserAccountFormLayout) {
        forms = formsLayouts

        formsLayouts.forEach { form ->
            // subscription is added to the activity's composite so it is disposed in onDestroy
            form.requiredFieldsTextChangedObservable.subscribe {
                // With several forms, each emission reports only the form that changed.
                presenter.onRequiredFieldsChanged(form.areRequiredFieldsFilled())

            }.addTo(disposables)
        }
    }

    override fun closeScreen() {
        finish()
    }

    override fun hideSecondaryLoading() = secondaryButton?.hideLoading() ?: Unit

    protected abstract fun setUpViews()

    protected abstract fun injectDependencies()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No layout is inflated before setUpViews runs.
        setUpViews()

        injectDependencies()
    }

    override fun onDestroy() {
        super.onDestroy()

        forms.forEach { it.release() }

        disposables.dispose()
        presenter.detachView()
    }
}
