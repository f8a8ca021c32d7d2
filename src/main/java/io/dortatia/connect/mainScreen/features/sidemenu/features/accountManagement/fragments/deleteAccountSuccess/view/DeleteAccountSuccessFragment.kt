/*
 * Shows the screen reached after an account is deleted: onAttach injects its presenter, and
 * onViewCreated forwards the done button and system back presses to it. The presenter decides what
 * both actions do, and closeScreen finishes the whole hosting activity rather than popping this
 * fragment.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.deleteAccountSuccess.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import cgc.saudi.R
import app.ui.binding.DeleteAccountSuccessBinding as FragmentDeleteAccountSuccessBinding
import deleteaccountsuccessdi.DeleteAccountSuccessComponent
import deleteaccountsuccessdi.DeleteAccountSuccessModule
import deleteaccountsuccesspresenter.DeleteAccountSuccessPresenter
import io.dortatia.connect.base.view.BaseFragment
import javax.inject.Inject

class DeleteAccountSuccessFragment : BaseFragment<FragmentDeleteAccountSuccessBinding>(),
    DeleteAccountSuccessView {

    @Inject
    lateinit var deleteAccountSuccessPresenter: DeleteAccountSuccessPresenter

    /**
     * Builds from the parent account-management component and a module holding this view; onAttach
     * calls it so the field is set before the listeners use it.
     */
    private fun injectDependencies() {
        DeleteAccountSuccessComponent
            .builder()
            .accountManagementComponent(getAccountManagementComponent())
            .deleteAccountSuccessModule(DeleteAccountSuccessModule(this))
            .build()
            .inject(this)
    }

    private fun setUpListeners() = with(binding) {
        deleteAccountActionButton.setOnClickListener {
            deleteAccountSuccessPresenter.onDoneClicked()
        }

        // Back presses are handed to the presenter instead of popping the screen
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Registered with viewLifecycleOwner and created enabled, the callback takes every
                // back press until this view is destroyed, then is removed.
                override fun handleOnBackPressed() {
                    deleteAccountSuccessPresenter.onBackPressed()
                }
            }
        )
    }

    override fun closeScreen() {
        // The activity is null once detached, in which case nothing happens.
        activity?.finish()
    }

    override val toolbarTitle: Int get() = R.string.delete_account

    override val bindingInflater get() = FragmentDeleteAccountSuccessBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
    }
}
