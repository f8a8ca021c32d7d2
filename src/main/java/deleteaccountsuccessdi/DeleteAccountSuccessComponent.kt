package deleteaccountsuccessdi

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.deleteAccountSuccess.view.DeleteAccountSuccessFragment
import phonenumber.ConfirmNewPhoneNumberScope

@SideFragmentScope
@Component(dependencies = [ConfirmNewPhoneNumberScope::class], modules = [DeleteAccountSuccessModule::class])
interface DeleteAccountSuccessComponent {
    fun inject(fragment: DeleteAccountSuccessFragment)

    @Component.Builder
    interface Builder {
        fun delegate(scope: ConfirmNewPhoneNumberScope): Builder
        fun deleteAccountSuccessModule(module: DeleteAccountSuccessModule): Builder
        fun build(): DeleteAccountSuccessComponent
    }

    companion object {
        fun builder(): Builder = DaggerDeleteAccountSuccessComponent.builder()
    }
}
