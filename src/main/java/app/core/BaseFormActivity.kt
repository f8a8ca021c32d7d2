/*
 * Provides a form screen that inflates layoutResId, then calls setUpViews and injectDependencies
 * in that order when created. Subclasses pass their form layouts to setUpForms, which subscribes
 * to each form's required-field text changes and reports that form's fill state to the presenter.
 * Primary loading shows on the submit button, and secondary loading does nothing. On destroy it
 * releases the forms, disposes the subscriptions and detaches the presenter's view.
 */
package app.core

import android.os.Bundle
import app.presenter.FormPresenterContract
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.userAccount.base.view.UserAccountFormLayout
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFormActivity : BaseActivity(), FormView {

    /**
     * Kept so onDestroy can release the layouts; it stays empty if setUpForms is never called, and
     * then no release happens.
     */
    private var forms: Array<out UserAccountFormLayout> = emptyArray<UserAccountFormLayout>()
    private val disposables = CompositeDisposable()

    protected abstract val layoutResId: Int
    protected abstract val presenter: FormPresenterContract
    protected abstract val submitButton: SlidingAnimationButton?

    override fun showButtonLoading() = submitButton?.showLoading() ?: Unit

    /**
     * The Elvis to Unit makes a null button a no-op.
     */
    override fun hideButtonLoading() = submitButton?.hideLoading() ?: Unit

    override fun showSecondaryLoading() = Unit

    override fun hideSecondaryLoading() = Unit

    protected fun setUpForms(vararg formsLayouts: UserAccountFormLayout) {
        forms = formsLayouts

        formsLayouts.forEach { form ->
            disposables.add(
                form.requiredFieldsTextChangedObservable.subscribe {
                    // Only this form's state is sent, so with several forms the most recent change
                    // decides the value the presenter gets.
                    presenter.onRequiredFieldsChanged(form.areRequiredFieldsFilled())
                }
            )
        }
    }

    override fun closeScreen() {
        finish()
    }

    protected abstract fun setUpViews()

    protected abstract fun injectDependencies()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(layoutResId)

        setUpViews()

        injectDependencies()
    }

    override fun onDestroy() {
        super.onDestroy()

        forms.forEach { it.release() }

        // Disposing here stops further onRequiredFieldsChanged calls before the presenter's view
        // is detached.
        disposables.dispose()
        presenter.detachView()
    }
}
