/*
 * Shows a confirmation screen with a single done button and hands its behaviour to
 * EditNameSuccessPresenter. A component built in onAttach injects the presenter, and the done
 * button forwards taps to it. close leaves the screen through the activity's back press, and the
 * presenter is told when the view is torn down.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editNameSuccess.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import cgc.saudi.R
import editnamesuccess.EditNameSuccessModule
import editnamesuccess.EditNameSuccessComponent
import editnamesuccesspresenter.EditNameSuccessPresenter
import io.dortatia.connect.base.view.BaseFragment
import app.ui.binding.FragmentEditNameSuccessBinding
import javax.inject.Inject

class EditNameSuccessFragment : BaseFragment<FragmentEditNameSuccessBinding>(), EditNameSuccessView {

    @Inject lateinit var presenter: EditNameSuccessPresenter

    /**
     * The presenter is lateinit, so it must be set before any lifecycle step touches it. Calling
     * this from onAttach means it is always ready before onViewCreated wires the button.
     */
    private fun injectDependencies() {
        EditNameSuccessComponent.builder()
            .accountManagementComponent(getAccountManagementComponent())
            .module(EditNameSuccessModule(this))
            .build()
            .inject(this)
    }

    override val toolbarTitle: Int get() = R.string.edit_name_toolbar

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditNameSuccessBinding get() = FragmentEditNameSuccessBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.doneButton.setOnClickListener { presenter.onDoneClicked() }
    }

    override fun close() {
        // activity is null once the fragment is detached, so the back press is skipped then
        // instead of failing.
        activity?.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // This runs after the base class teardown, so the presenter learns of it last.
        presenter.onDestroyView()
    }
}
