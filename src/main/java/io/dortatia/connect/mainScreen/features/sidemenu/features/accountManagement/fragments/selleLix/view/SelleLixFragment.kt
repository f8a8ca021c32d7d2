/*
 * Shows a screen with one sliding button. A click asks the injected presenter to continue, and the
 * presenter answers by handing back an intent through navigateToEmailApp. Dependencies are
 * injected on attach, and the views are wired once the view exists.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.selleLix.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cgc.saudi.R
import app.sellelix.SelleLixComponent
import app.sellelix.SelleLixModule
import app.accountmanagement.emailsuccess.SelleLixActions
import io.dortatia.connect.base.view.BaseFragment
import app.ui.binding.SelleLixBinding as FragmentSelleLixBinding
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import javax.inject.Inject

class SelleLixFragment :
    BaseFragment<FragmentSelleLixBinding>(),
    SelleLixView {

    override val bindingInflater
        get() = BindingInflater

    @Inject
    lateinit var selleLixPresenter: SelleLixActions

    override val toolbarTitle: Int
        get() = R.string.edit_email_toolbar_title

    /**
     * Injecting here means the presenter is already set when setupViews attaches the click
     * listener that uses it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun injectDependencies() {
        SelleLixComponent.builder()
            .accountManagementComponent(getAccountManagementComponent())
            .module(SelleLixModule(this))
            .build()
            .inject(this)
    }

    private fun setupViews() {
        binding.slidingButton.setOnClickListener(::onButtonClick)
        // Gives accessibility services a readable label for the button's action, taken from a
        // string resource.
        binding.slidingButton.setAccessibilityActionFromResource(R.string.open_email_app_action)
    }

    private fun onButtonClick(button: View) {
        selleLixPresenter.onContinueClicked()
    }

    override fun navigateToEmailApp(appIntent: Intent) {
        // Back navigation is dispatched first, before the supplied intent is started; when the
        // fragment has no activity, the back step is skipped.
        activity?.onBackPressed()
        startActivity(appIntent)
    }
}
