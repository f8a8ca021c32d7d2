/*
 * Shows the user's account details and sends each edit tap on to its screen, acting as the view
 * half of a presenter pair. Dependencies are injected in onAttach. The presenter is started when
 * the view is created, refreshed on every resume and stopped when the view is destroyed. The
 * presenter calls back through the AccountOverviewView methods to fill the fields, gate deletion,
 * reveal optional rows and navigate. Name, phone, email, password and delete taps go through the
 * presenter, while gender, age and nationality taps open a shared edit screen directly.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accountoverview.AccountOverviewPresenter
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.ui.binding.AccountOverviewBinding
import cgc.saudi.R
import injection.AccountOverviewComponent
import injection.FragmentModule
import io.dortatia.connect.base.view.BaseFragment
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.model.UserDataModel
import io.dortatia.connect.utils.setAccessibilityAction
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import javax.inject.Inject

class AccountOverviewFragment: BaseFragment<AccountOverviewBinding>(),
    AccountOverviewView {

    /**
     * Set by injectDependencies during onAttach, so reading it earlier throws because it is
     * lateinit.
     */
    @Inject
    lateinit var accountOverviewPresenter: AccountOverviewPresenter

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AccountOverviewBinding get() =
        AccountOverviewBinding::inflate

    override val toolbarTitle: Int get() = R.string.account

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection runs before the presenter is used in onViewCreated, onResume and
        // onDestroyView, so all of those can rely on it being set.
        injectDependencies()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the start call in bindListeners, which ties the presenter's running span to
        // the lifetime of this fragment's view.
        accountOverviewPresenter.stop()
    }

    override fun onResume() {
        super.onResume()

        // Runs each time the fragment returns to the foreground, including after coming back from
        // one of the edit screens.
        accountOverviewPresenter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindListeners()
    }

    private fun injectDependencies() {
        // Builds a component for this fragment on top of the account management component, hands
        // FragmentModule this instance, and fills the @Inject fields.
        AccountOverviewComponent.builder()
            .accountManagementComponent(getAccountManagementComponent())
            .fragmentModule(FragmentModule(this))
            .build()
            .inject(this)
    }

    override fun showNationalityLayout() {
        binding.accountOverviewNationalityLayout.isVisible = true
    }

    private fun bindListeners() {
        // Starting here rather than in onAttach means the binding already exists if the presenter
        // calls view methods during start.
        accountOverviewPresenter.start()

        with(binding.deleteAccountButton) {
            setOnClickListener {
                accountOverviewPresenter.onDeleteAccountClicked()
            }
        }

        with(binding.nameLayout) {
            setOnClickListener {
                accountOverviewPresenter.onEditNameClicked()
            }
        }

        with(binding.phoneNumberLayout) {
            setOnClickListener {
                accountOverviewPresenter.onEditPhoneClicked()
            }
        }

        with(binding.accountOverviewEmailAddressLayout) {
            setOnClickListener {
                accountOverviewPresenter.onEditEmailClicked()
            }
        }

        with(binding.accountOverviewPasswordLayout) {
            setOnClickListener {
                accountOverviewPresenter.onEditPasswordClicked()
            }
        }

        // Gender, age and nationality bypass the presenter and open the shared edit screen,
        // identified only by this label string.
        with(binding.accountOverviewGenderLayout) {
            setOnClickListener {
                navigateToCommonEdit("Gender")
            }
        }

        with(binding.accountOverviewAgeLayout) {
            setOnClickListener {
                navigateToCommonEdit("Age")
            }
        }

        with(binding.accountOverviewNationalityLayout) {
            setOnClickListener {
                navigateToCommonEdit("Nationality")
            }
        }

        with(binding.accountOverviewEmailAddressLayout) {
            // Inside with(view), getString resolves to the fragment, because View has no such
            // method.
            setAccessibilityAction(getString(R.string.change_email_action))
        }

        with(binding.accountOverviewPasswordLayout) {
            // The explicit label is needed here because a bare resources inside with(view) would
            // resolve to the view's own getResources.
            setAccessibilityAction(this@AccountOverviewFragment.resources.getString(R.string.change_password_action))
        }

        with(binding.nameLayout) {
            setAccessibilityActionFromResource(R.string.change_name_action)
        }

        with(binding.accountOverviewEmailAddressLayout) {
            setAccessibilityAction(getString(R.string.change_email_action))
        }

        with(binding.phoneNumberLayout) {
            setAccessibilityAction(getString(R.string.change_phone_number_action))
        }
    }

    private fun setDeleteAccountEnabled(enabled: Boolean) {
        // The button and the warning always flip together: disableDeleteAccount disables the
        // button and shows deleteAccountOpenRidesWarning, and enableDeleteAccount does the
        // reverse.
        binding.deleteAccountButton.isEnabled = enabled
        binding.deleteAccountOpenRidesWarning.isVisible = !enabled
    }

    override fun navigateToDeleteAccount() {
        // Uses the raw action id because AccountOverviewDirections has no factory for the delete
        // action.
        findNavController().navigate(R.id.action_accountOverviewFragment_to_deleteAccountFragment)
    }

    override fun disableDeleteAccount() {
        setDeleteAccountEnabled(false)
    }

    override fun enableDeleteAccount() {
        setDeleteAccountEnabled(true)
    }

    override fun navigateToEditPassword() {
        findNavController().navigate(
            AccountOverviewDirections.actionAccountOverviewFragmentToEditPasswordFragment()
        )
    }

    override fun navigateToEditEmail() {
        findNavController().navigate(
            AccountOverviewDirections.actionAccountOverviewFragmentToEditEmailFragment()
        )
    }

    override fun navigateToEditName() {
        findNavController().navigate(
            AccountOverviewDirections.actionAccountOverviewFragmentToEditNameFragment()
        )
    }

    override fun navigateToEditPhoneNumber() {
        findNavController().navigate(
            AccountOverviewDirections.actionAccountOverviewFragmentToEditPhoneNumberFragment()
        )
    }

    private fun navigateToCommonEdit(type: String) {
        // The label goes under the key "type" and is one of "Gender", "Age" or "Nationality", as
        // passed from bindListeners.
        val arguments = Bundle()
        arguments.putString("type", type)

        // Navigates to a destination id rather than an action, so the same call works for all
        // three fields.
        findNavController().navigate(R.id.commonEditFragment, arguments)
    }

    override fun setPhoneNumberVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden phone row also gives up its space in the layout.
        binding.phoneNumberLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showUserData(userDataModel: UserDataModel) {
            binding.nameTextView.text = userDataModel.name
            binding.phoneNumberTextView.text = userDataModel.confirmedPhoneNumber
            binding.phoneNumberStatusTextView.text =
                userDataModel.phoneNumberVerificationStatus.text
            // setTextColor takes a resolved color int, so VerificationStatus.color must hold a
            // color value and not a resource id.
            binding.phoneNumberStatusTextView.setTextColor(
                userDataModel.phoneNumberVerificationStatus.color
            )
            binding.emailTextView.text = userDataModel.email
            binding.emailStatusTextView.text = userDataModel.emailVerificationStatus.text
            binding.emailStatusTextView.setTextColor(userDataModel.emailVerificationStatus.color)
            binding.genderTextView.text = userDataModel.gender
            binding.ageTextView.text = userDataModel.age
            binding.nationalityTextView.text = userDataModel.nationality

            // The content is revealed and the progress indicator hidden only after every field has
            // been filled from the model.
            binding.llMain.isVisible = true
            binding.pbShowCenter.isVisible = false
    }

    /**
     * Like showAgeLayout and showNationalityLayout, this only ever makes the row visible; nothing
     * in this class hides it again.
     */
    override fun showGenderLayout() {
        binding.accountOverviewGenderLayout.isVisible = true
    }

    override fun showAgeLayout() {
        binding.accountOverviewAgeLayout.isVisible = true
    }


}
