/*
 * Shows the delete-account screen as the view half of a presenter pair: onAttach injects the
 * presenter, onViewCreated wires the password field and button to it and then calls start, and
 * onDestroyView calls stop. The presenter answers through the DeleteAccountView methods, toggling
 * button progress, clearing or flagging the password and navigating to the success screen.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.deleteAccount.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import cgc.saudi.R
import app.ui.binding.FragmentDeleteAccountBinding
import deleteaccountdi.DeleteAccountComponent
import deleteaccountdi.DeleteAccountModule
import deleteaccountpresenter.DeleteAccountPresenter
import io.dortatia.connect.base.view.BaseFragment
import io.dortatia.connect.utils.style
import javax.inject.Inject
import com.jakewharton.rxbinding3.widget.textChanges

class DeleteAccountFragment : BaseFragment<FragmentDeleteAccountBinding>(), DeleteAccountView {

    @Inject
    lateinit var deleteAccountPresenter: DeleteAccountPresenter

    private fun injectDependencies() {
        DeleteAccountComponent
            .builder()
            .accountManagementComponent(getAccountManagementComponent())
            .deleteAccountModule(DeleteAccountModule(this))
            .build()
            .inject(this)
    }

    /**
     * RxBinding's textChanges also emits the current text on subscription, so the presenter sees
     * the initial value too; the subscription goes to the fragment's disposables.
     */
    private fun setUpInputListener() = with(binding) {
        deleteAccountPasswordEditText
            .textChanges()
            .map(CharSequence::toString)
            .subscribe { deleteAccountPresenter.onPasswordChanged(it) }
            .addToDisposables()
    }

    private fun setUpListeners() {
        setUpInputListener()
        with(binding) {
            deleteAccountButton.setOnClickListener {
                // Reads the field at click time, so the request carries whatever is typed at that
                // moment.
                deleteAccountPresenter.onDeleteAccountClicked(deleteAccountPasswordEditText.text.toString())
            }
        }
    }

    override fun showDisclaimer(userEmail: String) {
        binding.disclaimerText.text = getString(
            R.string.deletion_disclaimer,
            userEmail
        ).style(2, userEmail)
    }

    override fun showProgress() {
        binding.deleteAccountButton.showProgress()
    }

    override fun clearPassword() {
        binding.deleteAccountPasswordLayout.clear()
    }

    override fun showIncorrectPasswordError() {
        with(binding) {
            deleteAccountPasswordLayout.error = getString(R.string.incorrect_password)
            deleteAccountPasswordLayout.requestFocus()
        }
    }

    override fun hideProgress() {
        binding.deleteAccountButton.hideProgress()
    }

    override fun navigateToSuccess() {
        findNavController().navigate(
            R.id.action_deleteAccountFragment_to_deleteAccountSuccessFragment
        )
    }

    override val toolbarTitle: Int get() = R.string.delete_account

    override val bindingInflater get() = FragmentDeleteAccountBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with start in onViewCreated, so each created view gets one start and one stop.
        deleteAccountPresenter.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
        deleteAccountPresenter.start()
    }
}
