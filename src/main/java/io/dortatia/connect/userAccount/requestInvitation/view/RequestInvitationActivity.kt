/*
 * Shows a one-field form for requesting an invitation by phone number and passes every user action
 * to the injected presenter. The presenter is also exposed to the base form class through the
 * presenter property, and it answers back through showMessage for errors and dismiss for success.
 * All views come from one lazily inflated binding, which onCreate installs as the content view.
 */
package io.dortatia.connect.userAccount.requestInvitation.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import cgc.saudi.R
import app.core.BaseFormActivity
import app.ui.binding.RequestInvitationBinding
import app.events.ActionCallback
import app.presenter.FormPresenterContract
import di.ActivityModule
import io.dortatia.connect.userAccount.requestInvitation.di.RequestInvitationComponent
import io.dortatia.connect.userAccount.requestInvitation.di.RequestInvitationModule
import io.dortatia.connect.userAccount.requestInvitation.presenter.RequestInvitationPresenter
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import javax.inject.Inject

class RequestInvitationActivity : BaseFormActivity(), ActionCallback {

    @Inject
    lateinit var requestInvitationPresenter: RequestInvitationPresenter

    /**
     * The binding is inflated once, on first use, and every property and handler here reads that
     * same instance.
     */
    private val binding: RequestInvitationBinding by lazy {
        RequestInvitationBinding.inflate(LayoutInflater.from(this))
    }

    override val submitButton: SlidingAnimationButton
        get() = binding.requestInvitationActionButton

    /**
     * This layout resource is handed to the base class, but the views on screen come from the
     * binding set in onCreate.
     */
    override val layoutResId: Int = R.layout.activity_request_invitation

    /**
     * The injected presenter is returned through the base form contract, so reading it before
     * injectDependencies throws, because the field is lateinit.
     */
    override val presenter: FormPresenterContract
        get() = requestInvitationPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    /**
     * Both the back arrow and the confirmation's close button go to presenter.close, and only the
     * submit button sends data.
     */
    override fun setUpViews() {
        setUpForms(binding.formRequestInvitation.requestInvitationFormLayout)
        binding.requestInvitationFormBackImageButton.setOnClickListener(::onBackButtonClicked)
        binding.requestInvitationConfirmation.closeButton.setOnClickListener(::onCloseButtonClicked)
        submitButton.setOnClickListener(::onSubmitButtonClicked)
        binding.requestInvitationFormBackImageButton.setAccessibilityActionFromResource(R.string.go_back_action)
    }

    /**
     * Focus returns to the phone field even when the text is blank, but only non-blank text is
     * read aloud to accessibility services.
     */
    override fun showMessage(errorText: String) {
        binding.formRequestInvitation.requestInvitationTextInputLayout.error = errorText
        binding.formRequestInvitation.requestInvitationEditText.requestFocus()
        if (errorText.isNotBlank()) {
            binding.formRequestInvitation.requestInvitationTextInputLayout.announceForAccessibility(errorText)
        }
    }

    override fun injectDependencies() {
        RequestInvitationComponent.builder()
            .appComponent(applicationComponent)
            .module(RequestInvitationModule(this))
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)
    }

    /**
     * The activity stays open here: the confirmation layout is revealed, and its close button
     * later calls presenter.close.
     */
    override fun dismiss() {
        binding.requestInvitationConfirmation.confirmationLayout.visibility = View.VISIBLE
    }

    private fun onBackButtonClicked(view: View) {
        requestInvitationPresenter.close()
    }

    private fun onCloseButtonClicked(view: View) {
        requestInvitationPresenter.close()
    }

    private fun onSubmitButtonClicked(view: View) {
        // The text goes to the presenter exactly as typed, with no trimming or checks here.
        val phoneNumber = binding.formRequestInvitation.requestInvitationEditText.text.toString()
        requestInvitationPresenter.submit(phoneNumber)
    }

    companion object {
        /**
         * The intent carries no extras.
         */
        fun createIntent(context: Context) =
            Intent(context, RequestInvitationActivity::class.java)
    }
}
