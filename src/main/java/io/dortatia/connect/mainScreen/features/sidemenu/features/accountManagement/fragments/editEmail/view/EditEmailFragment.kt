/*
 * Edit-email screen: the fragment forwards text edits, taps and root-view touches to an injected
 * EditEmailPresenter and implements EditEmailView so the presenter can show field errors,
 * progress, pending-verification text and navigation. Dependencies are injected in onAttach,
 * listeners are wired and the presenter attached in onViewCreated, and onDestroyView detaches it.
 * Email and password edits reach the presenter as plain strings through RxBinding streams
 * registered with addToDisposables.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editEmail.view

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import cgc.saudi.R
import app.ui.binding.EditEmailFragmentBinding as FragmentEditEmailBinding
import injection.DaggerEditEmailComponent
import injection.EditEmailModule
import io.dortatia.connect.base.view.BaseFragment
import io.dortatia.connect.utils.applyStyle
import io.dortatia.connect.utils.hideKeyboard
import io.dortatia.connect.utils.style
import io.dortatia.connect.utils.underlineFormat
import com.jakewharton.rxbinding3.widget.textChanges
import androidx.fragment.app.Fragment
import javax.inject.Inject
import presenter.EditEmailPresenter

class EditEmailFragment : BaseFragment<FragmentEditEmailBinding>(), EditEmailView {

    @Inject
    lateinit var editEmailPresenter: EditEmailPresenter

    override val toolbarTitle: Int
        get() = R.string.edit_email_toolbar_title

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditEmailBinding =
        FragmentEditEmailBinding::inflate

    /**
     * Injecting here sets the lateinit editEmailPresenter before onViewCreated uses it; reading it
     * earlier would throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        setupTouchListener()
        setupInputListeners()
        // The text streams emit their current values as soon as they are subscribed, so the
        // presenter has already received the initial email and password when attach() runs.
        editEmailPresenter.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with attach() in onViewCreated, so a recreated view attaches again.
        editEmailPresenter.detach()
    }

    override fun showEmailError(text: String) {
        binding.emailLayout.error = text
    }

    override fun showPasswordError(text: String) {
        binding.passwordLayout.error = text
    }

    override fun clearErrors() {
        binding.passwordLayout.removeError()
        binding.emailLayout.removeError()
    }

    override fun setSubmitEnabled(isEnabled: Boolean) {
        binding.confirmButton.isEnabled = isEnabled
    }

    /**
     * The pending text is dimmed to half opacity while the spinner shows; hideProgressIndicator
     * restores full opacity and uses GONE so the spinner takes no space.
     */
    override fun showProgressIndicator() {
        binding.run {
            pendingText.alpha = 0.5f
            pendingProgress.visibility = View.VISIBLE
        }
    }

    override fun hideProgressIndicator() {
        binding.run {
            pendingText.alpha = 1.0f
            pendingProgress.visibility = View.GONE
        }
    }

    /**
     * The label is appended after a space, then underlined and bolded, and the email is
     * italicised; making the text clickable lets a tap reach onResendClick.
     */
    override fun showEmailVerificationStatus(email: String) {
        val friendlyMessage = getString(R.string.edit_email_pending_verification, email)
        val resendLabel = getString(R.string.edit_email_pending_verification_resend)
        val text = "$friendlyMessage $resendLabel"
            .underlineFormat(resendLabel)
            .applyStyle(Typeface.BOLD, resendLabel)
            .applyStyle(Typeface.ITALIC, email)
        binding.pendingText.run {
            visibility = View.VISIBLE
            isClickable = true
            this.text = text
        }
        binding.pendingImage.visibility = View.VISIBLE
    }

    /**
     * Clicks are turned off so the resend listener no longer fires, while the visibility set by
     * showEmailVerificationStatus is left unchanged.
     */
    override fun showVerificationSent(email: String, remainingTime: String) {
        val message = resources
            .getString(
                R.string.edit_email_pending_verification_email_sent,
                email,
                remainingTime
            )
            .style(Typeface.ITALIC, email)
            .applyStyle(Typeface.BOLD, remainingTime)
        binding.pendingText.run {
            isClickable = false
            this.text = message
        }
    }

    /**
     * The cast makes the call resolve to the Fragment extension; without it the call would resolve
     * to this override and recurse.
     */
    override fun hideKeyboard() = (this as Fragment).hideKeyboard()

    override fun navigateToSuccess() =  findNavController()
        .navigate(EditEmailNavigation.createSuccessNavigation())

    override fun hidePendingVerification() {
        binding.run {
            pendingText.visibility = View.GONE
            pendingImage.visibility = View.GONE
        }
    }

    private fun setupClickListeners() {
        binding.pendingText.setOnClickListener { editEmailPresenter.onResendClick() }
        binding.confirmButton.setOnClickListener { editEmailPresenter.onSubmitClick() }
    }

    private fun setupTouchListener() {
        // Every touch on the root view is reported to the presenter and consumed
        binding.rootLayout.setOnTouchListener { view, event ->
            editEmailPresenter.onTouch()
            // Returning true consumes the event, so performClick on ACTION_UP keeps standard click
            // and accessibility handling working.
            if (event.action == MotionEvent.ACTION_UP) {
                view.performClick()
            }
            true
        }
    }

    private fun setupInputListeners() {
        // Each keystroke emits the whole current text, converted to a String before it reaches the
        // presenter.
        binding.emailEditText.textChanges()
            .map { it.toString() }
            .subscribe { editEmailPresenter.updateEmail(it) }
            .addToDisposables()
        binding.passwordEditText.textChanges()
            .map { it.toString() }
            .subscribe { editEmailPresenter.updatePassword(it) }
            .addToDisposables()
    }

    private fun injectDependencies() {
        DaggerEditEmailComponent.builder()
            .accountManagementComponent(getAccountManagementComponent())
            .module(EditEmailModule(this))
            .build()
            .inject(this)
    }
}
