/*
 * Hosts the change-password form and passes every user action to the injected presenter, which
 * answers through the EditPasswordView methods below. Dependencies are injected in onAttach,
 * before onViewCreated first reads the presenter. Each of the three text fields is streamed as
 * plain strings into its own presenter update method, and the submit button calls submit. The
 * presenter decides button state, field errors and navigation; the fragment only applies those
 * decisions to the bound views.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editpassword.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import cgc.saudi.R
import com.jakewharton.rxbinding3.widget.textChanges
import editpassword.DaggerEditPasswordComponent
import editpassword.EditPasswordModule
import io.dortatia.connect.base.view.BaseFragment
import app.ui.binding.FragmentEditPasswordBinding
import javax.inject.Inject
import presenter.EditPasswordPresenter

class EditPasswordFragment : BaseFragment<FragmentEditPasswordBinding>(), EditPasswordView {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditPasswordBinding
        get() = FragmentEditPasswordBinding::inflate

    @Inject lateinit var editPasswordPresenter: EditPasswordPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must happen here, before onViewCreated reads editPasswordPresenter, because
        // reading the lateinit field earlier throws UninitializedPropertyAccessException.
        injectDependencies()
    }

    private fun injectDependencies() {
        DaggerEditPasswordComponent.builder()
            .accountManagementComponent(getAccountManagementComponent())
            .module(EditPasswordModule(this))
            .build()
            .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSubmitButton()
        setupInputListeners()

        // The presenter is notified only after the button and text listeners are attached.
        editPasswordPresenter.onViewCreated()
    }

    private fun setupSubmitButton() {
        binding.editPasswordSubmitButton.setOnClickListener {
            editPasswordPresenter.submit()
        }
    }

    /**
     * RxBinding's textChanges emits the field's current text as soon as it is subscribed, so the
     * presenter gets a value for all three fields before onViewCreated notifies it.
     */
    private fun setupInputListeners() {
        binding
            .editPasswordCurrentPasswordEditText.textChanges()
            .map(CharSequence::toString)
            .subscribe { text -> editPasswordPresenter.updateCurrentPassword(text) }
            .addToDisposables()
        binding
            .editPasswordNewPasswordEditText.textChanges()
            .map(CharSequence::toString)
            .subscribe { text -> editPasswordPresenter.updateNewPassword(text) }
            .addToDisposables()
        binding
            .editPasswordReEnterNewPasswordEditText.textChanges()
            .map(CharSequence::toString)
            .subscribe { text -> editPasswordPresenter.updateReEnterNewPassword(text) }
            .addToDisposables()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the onViewCreated call, so the presenter sees a start and an end for each
        // created view.
        editPasswordPresenter.onViewDestroyed()
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        binding.editPasswordSubmitButton.isEnabled = enabled
    }

    override fun showCurrentPasswordError(text: String) {
        binding.editPasswordCurrentPasswordLayout.error = text
    }

    override fun showNewPasswordError(text: String) {
        binding.editPasswordNewPasswordLayout.error = text
    }

    override fun showReEnterNewPasswordError(text: String) {
        binding.editPasswordReEnterNewPasswordLayout.error = text
    }

    override fun clearErrors() {
        binding.editPasswordCurrentPasswordLayout.removeError()
        binding.editPasswordNewPasswordLayout.removeError()
        binding.editPasswordReEnterNewPasswordLayout.removeError()
    }

    override fun navigateToSuccess() {
        // The action ID must exist in this fragment's navigation graph; otherwise navigate throws
        // IllegalArgumentException.
        findNavController().navigate(EditPasswordDirections.toSuccessAction())
    }

    override val toolbarTitle: Int get() = R.string.edit_password_toolbar_title
}
