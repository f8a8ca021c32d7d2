package io.dortatia.connect.userAccount.requestInvitation.view

import activitymodule.SplashModule
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import cgc.saudi.R
import app.core.BaseFormActivity
import app.ui.binding.RequestInvitationBinding
import app.events.ActionCallback
import formpresenter.RequestInvitationPresenterContract
import invitationdi.ActivityComponent
import invitationdi.RequestInvitationModule
import invitationpresenter.RequestInvitationPresenter
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import javax.inject.Inject

class RequestInvitationActivity : BaseFormActivity(), ActionCallback {

    @Inject
    lateinit var requestInvitationPresenter: RequestInvitationPresenter

    private val binding: RequestInvitationBinding by lazy {
        RequestInvitationBinding.inflate(LayoutInflater.from(this))
    }

    override fun getSubmitButton(): SlidingAnimationButton {
        return binding.requestInvitationActionButton
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_request_invitation
    }

    override fun getPresenter(): RequestInvitationPresenterContract {
        return requestInvitationPresenter
    }

    override fun setUpViews() {
        setUpForms(binding.formRequestInvitation.requestInvitationFormLayout)
        binding.requestInvitationFormBackImageButton.setOnClickListener(::onBackButtonClicked)
        binding.requestInvitationConfirmation.closeButton.setOnClickListener(::onCloseButtonClicked)
        getSubmitButton().setOnClickListener(::onSubmitButtonClicked)
        binding.requestInvitationFormBackImageButton.setAccessibilityActionFromResource(R.string.go_back_action)
    }

    override fun showMessage(errorText: String) {
        binding.formRequestInvitation.requestInvitationTextInputLayout.error = errorText
        binding.formRequestInvitation.requestInvitationEditText.requestFocus()
        if (errorText.isNotBlank()) {
            binding.formRequestInvitation.requestInvitationTextInputLayout.announceForAccessibility(errorText)
        }
    }

    override fun injectDependencies() {
        ActivityComponent.builder()
            .appComponent(applicationComponent)
            .module(RequestInvitationModule(this))
            .splashModule(SplashModule(this))
            .build()
            .inject(this)
    }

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
        val phoneNumber = binding.formRequestInvitation.requestInvitationEditText.text.toString()
        requestInvitationPresenter.submit(phoneNumber)
    }

    companion object {
        fun createIntent(context: Context) =
            Intent(context, RequestInvitationActivity::class.java)
    }
}
