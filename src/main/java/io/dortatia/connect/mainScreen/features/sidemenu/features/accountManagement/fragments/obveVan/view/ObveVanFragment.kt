/*
 * Shows a screen with one done button and hands its behaviour to EditPasswordSuccessPresenter. A
 * component built in onAttach injects that presenter. The presenter hears of view creation, done
 * taps and view teardown, and close leaves through the activity's back press.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.obveVan.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cgc.saudi.R
import passwordsuccess.ObveVanComponent
import passwordsuccess.ObveVanModule
import passwordsuccess.EditPasswordSuccessPresenter
import io.dortatia.connect.base.view.BaseFragment
import app.ui.binding.FragmentObveVanBinding
import javax.inject.Inject

class ObveVanFragment: BaseFragment<FragmentObveVanBinding>(),
    ObveVanView {

    @Inject lateinit var presenter: EditPasswordSuccessPresenter

    /**
     * This must run before the lateinit presenter is read, which is why onAttach calls it ahead of
     * onViewCreated.
     */
    private fun injectDependencies() {
        ObveVanComponent.builder()
            .accountManagementComponent(getAccountManagementComponent())
            .module(ObveVanModule(this))
            .build()
            .inject(this)
    }

    override val toolbarTitle: Int get() = R.string.edit_password_toolbar_title

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentObveVanBinding get() = FragmentObveVanBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is told of the view before the done listener exists, so no tap can reach
        // it earlier.
        presenter.onViewCreated()
        binding.doneButton.setOnClickListener { presenter.onDoneClicked() }
    }

    override fun close() {
        // A detached fragment has a null activity, and then this does nothing.
        activity?.onBackPressed()
    }
}
