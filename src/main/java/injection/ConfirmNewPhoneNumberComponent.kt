/*
 * Dagger component that injects the new-phone-number confirmation fragment. It draws on the
 * account management component and a module holding the fragment's view, and Dagger generates its
 * builder.
 */
package injection

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.confirmNewPhoneNumber.view.ConfirmNewPhoneNumberFragment
import features.accountmanagement.AccountManagementComponent

/** Component of the OTP confirmation of a new phone number. */
@SideFragmentScope
@Component(dependencies = [AccountManagementComponent::class], modules = [ConfirmNewPhoneNumberModule::class])
interface ConfirmNewPhoneNumberComponent {
    fun inject(fragment: ConfirmNewPhoneNumberFragment)
}
