package injection

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.confirmNewPhoneNumber.view.ConfirmNewPhoneNumberFragment
import phonenumber.ConfirmNewPhoneNumberScope

/** Component of the OTP confirmation of a new phone number. */
@SideFragmentScope
@Component(dependencies = [ConfirmNewPhoneNumberScope::class], modules = [ConfirmNewPhoneNumberModule::class])
interface ConfirmNewPhoneNumberComponent {
    fun inject(fragment: ConfirmNewPhoneNumberFragment)
}
