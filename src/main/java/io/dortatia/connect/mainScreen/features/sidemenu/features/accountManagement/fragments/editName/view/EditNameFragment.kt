/*
 * Hosts the edit-name screen. It gets its presenter from a dependency component when attached. On
 * view creation it wires the first-name, last-name and password fields, the submit button and the
 * container's touch handler to that presenter. Text edits flow into the presenter as strings, and
 * the presenter calls back through the view methods to toggle the submit button, set or clear the
 * input error, hide the keyboard or navigate to the confirmation screen. The presenter is also
 * told when the view is destroyed.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.navigation.fragment.findNavController
import cgc.saudi.R
import editnameinjection.EditNameComponent
import editnameinjection.EditNameModule
import editnamepresenter.EditNamePresenter
import io.dortatia.connect.base.view.BaseFragment
import app.ui.binding.FragmentEditNameBinding
import io.dortatia.connect.utils.hideKeyboard
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding3.widget.textChanges
import javax.inject.Inject

class EditNameFragment : BaseFragment<FragmentEditNameBinding>(), EditNameView {
    override val bindingInflater
        get() = BindingInflater

    @Inject
    lateinit var editNamePresenter: EditNamePresenter

    override val toolbarTitle: Int
        get() = R.string.edit_name_toolbar

    /**
     * Injection runs here, before onViewCreated, because every listener wired there calls the
     * lateinit presenter and would throw if it were still unset.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reports the view's teardown to the presenter only after the base class has run its own
        // cleanup.
        editNamePresenter.onViewDestroyed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTextChangeListeners()
        setupButtonClick()
        setupTouchListener()
    }

    private fun injectDependencies() {
        EditNameComponent.builder()
            .accountManagementComponent(getAccountManagementComponent())
            .module(EditNameModule(this))
            .build()
            .inject(this)
    }

    override fun setSaveEnabled(enabled: Boolean) {
        binding.submitButton.isEnabled = enabled
    }

    private fun setupButtonClick() {
        binding.submitButton.setOnClickListener(::onSubmitClick)
    }

    private fun onSubmitClick(button: View) {
        editNamePresenter.onSubmitClicked()
    }

    private fun setupTouchListener() {
        binding.container.setOnTouchListener(::onTouch)
    }

    // Consumes every touch; a release is still forwarded as a click.
    private fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // The presenter hears about every touch action, not just the release, and it hears about
        // it before any click is performed.
        editNamePresenter.onScreenTouched()
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            view.performClick()
        }
        return true
    }

    private fun setupTextChangeListeners() {
        // RxBinding's textChanges emits the field's current text on subscribe and then each edit;
        // the mapper turns each CharSequence into a String before it reaches the presenter.
        binding.newFirstNameTextView.textChanges()
            .map(FirstNameTextMapper)
            .subscribe(editNamePresenter::onFirstNameChanged)
            .addToDisposables()

        binding.newLastNameTextView.textChanges()
            .map(LastNameTextMapper)
            .subscribe(editNamePresenter::onLastNameChanged)
            .addToDisposables()

        binding.passwordEditText.textChanges()
            .map(PasswordTextMapper)
            .subscribe(editNamePresenter::onPasswordChanged)
            .addToDisposables()
    }

    /**
     * Both clearing and showing go through the single inputLayout, so at most one error is visible
     * at a time.
     */
    override fun clearError() {
        binding.inputLayout.removeError()
    }

    override fun showError(errorText: String) {
        binding.inputLayout.error = errorText
    }

    override fun navigateToConfirmation() {
        findNavController().navigate(EditNameNavDirections.confirmedNameAction())
    }

    /**
     * The cast makes the call resolve to the Fragment extension function instead of this member,
     * which would otherwise call itself without end.
     */
    override fun hideKeyboard() {
        (this as Fragment).hideKeyboard()
    }
}
