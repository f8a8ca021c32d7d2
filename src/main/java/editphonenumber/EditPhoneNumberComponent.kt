/*
 * Dagger component for the new-phone-number fragment, in SideFragmentScope, depending on
 * AccountManagementComponent, with EditPhoneNumberModule supplying the view.
 */
package editphonenumber

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editPhoneNumber.view.EditPhoneNumberFragment
import features.accountmanagement.AccountManagementComponent

@SideFragmentScope
@Component(dependencies = [AccountManagementComponent::class], modules = [EditPhoneNumberModule::class])
interface EditPhoneNumberComponent {
    fun inject(fragment: EditPhoneNumberFragment)

    @Component.Builder
    interface Builder {
        fun accountManagementComponent(component: AccountManagementComponent): Builder
        fun module(module: EditPhoneNumberModule): Builder
        fun build(): EditPhoneNumberComponent
    }

    companion object {
        /**
         * Returns Dagger's generated builder; build() throws unless both the account-management
         * component and the module were set.
         */
        fun builder(): Builder = DaggerEditPhoneNumberComponent.builder()
    }
}
