/*
 * Runs the screen that confirms a new phone number, collecting a code and a password and passing
 * every input to an injected presenter that drives the screen back through the view methods.
 * Dagger injection runs in onAttach, building a component from the account management component
 * and a module that holds this fragment as the view. In onViewCreated the presenter is given the
 * phone number from the navigation arguments before clicks and text streams are wired, and it is
 * detached in onDestroyView. The presenter ends the flow either by navigating on to the account
 * overview or by returning to the previous screen with an error stored in that screen's saved
 * state.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.confirmNewPhoneNumber.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import args.ConfirmNewPhoneNumberFragmentArgs
import cgc.saudi.R
import com.jakewharton.rxbinding3.widget.textChanges
import injection.ConfirmNewPhoneNumberModule
import injection.DaggerConfirmNewPhoneNumberComponent
import io.dortatia.connect.base.view.BaseFragment
import app.ui.binding.FragmentConfirmNewPhoneNumberBinding
import javax.inject.Inject
import presenter.ConfirmNewPhoneNumberPresenter

class ConfirmNewPhoneNumberFragment :
    BaseFragment<FragmentConfirmNewPhoneNumberBinding>(),
    ConfirmNewPhoneNumberView {

    @Inject
    lateinit var confirmNewPhoneNumberPresenter: ConfirmNewPhoneNumberPresenter

    /**
     * Read lazily, so the arguments are first touched in onViewCreated, when the phone number goes
     * to the presenter.
     */
    private val navArgs by navArgs<ConfirmNewPhoneNumberFragmentArgs>()

    override val toolbarTitle: Int get() = R.string.phone_verification_title

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentConfirmNewPhoneNumberBinding get() =
        FragmentConfirmNewPhoneNumberBinding::inflate

    private fun injectDependencies() {
        DaggerConfirmNewPhoneNumberComponent.builder()
            .accountManagementComponent(getAccountManagementComponent())
            .confirmNewPhoneNumberModule(ConfirmNewPhoneNumberModule(this))
            .build()
            .inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting here, before any view callback, makes the lateinit presenter available by the
        // time onViewCreated uses it.
        injectDependencies()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // If the view is recreated, onViewCreated calls initialize again on the same presenter.
        confirmNewPhoneNumberPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first so the presenter knows the number before textChanges, which emits the current
        // text on subscribe, sends its first values.
        confirmNewPhoneNumberPresenter.initialize(navArgs.phoneNumber)
        bindClickListeners()
        setupTextChanges()
    }

    private fun bindClickListeners() {
        binding.apply {
            resendCodeButton.setOnClickListener { confirmNewPhoneNumberPresenter.onResendCodeClicked() }
            confirmButton.setOnClickListener { confirmNewPhoneNumberPresenter.onConfirmClicked() }
        }
    }

    private fun setupTextChanges() {
        // Each field starts with an immediate emission of its current text, usually "", so the
        // presenter can set the confirm button state without typing.
        binding.confirmationCodeEditText.textChanges()
            .map { it.toString() }
            .subscribe { confirmNewPhoneNumberPresenter.onCodeChanged(it) }
            .addToDisposables()

        binding.passwordEditText.textChanges()
            .map { it.toString() }
            .subscribe { confirmNewPhoneNumberPresenter.onPasswordChanged(it) }
            .addToDisposables()
    }

    override fun showResendCountdown(remainingSeconds: String) {
        // The resource's format placeholder takes the caller's string as given; for "30" the label
        // shows 30 wherever the placeholder sits.
        binding.resendCodeTimeText.text = String.format(getString(R.string.phone_verification_resend_code_label_title), remainingSeconds)
    }

    override fun showCodeError(errorMessage: String) {
        binding.codeLayout.error = errorMessage
        binding.confirmationCodeEditText.requestFocus()
        // Focus moves to the code field on every call, but only a non-blank message is spoken, so
        // a blank one sets the error without an announcement.
        if (errorMessage.isNotBlank()) {
            binding.codeLayout.announceForAccessibility(errorMessage)
        }
    }

    override fun setResendCodeVisible(visible: Boolean) {
        binding.resendCodeButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setResendTimeVisible(visible: Boolean) {
        binding.resendCodeTimeText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showPhoneNumber(phoneNumber: String) {
        binding.phoneNumberText.text = phoneNumber
    }

    override fun navigateToAccountOverview() {
        findNavController().navigate(ConfirmNewPhoneNumberFragmentDirections.accountOverviewAction())
    }

    override fun showPasswordError() {
        // The text always comes from resources; the presenter passes no message for password
        // failures.
        binding.passwordLayout.error = getString(R.string.edit_user_data_bad_password)
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        binding.confirmButton.isEnabled = enabled
    }

    // Hands the error to the previous screen and goes back to it.
    override fun returnWithPhoneError(errorMessage: String) {
        findNavController().apply {
            // The previous screen must read the same "phoneNumberError" key; with no previous
            // entry nothing is stored, though popBackStack still runs.
            previousBackStackEntry?.savedStateHandle?.set("phoneNumberError", errorMessage)
            popBackStack()
        }
    }
}
