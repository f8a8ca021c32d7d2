/*
 * Dagger component for the delete-account fragment, in SideFragmentScope, that draws shared
 * objects from AccountManagementComponent and the view from DeleteAccountModule.
 */
package deleteaccountdi

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.deleteAccount.view.DeleteAccountFragment
import features.accountmanagement.AccountManagementComponent

@SideFragmentScope
@Component(dependencies = [AccountManagementComponent::class], modules = [DeleteAccountModule::class])
interface DeleteAccountComponent {
    fun inject(fragment: DeleteAccountFragment)

    @Component.Builder
    interface Builder {
        fun accountManagementComponent(component: AccountManagementComponent): Builder
        fun deleteAccountModule(module: DeleteAccountModule): Builder
        fun build(): DeleteAccountComponent
    }

    companion object {
        /**
         * Returns the Dagger implementation's builder typed as the Builder interface;
         * accountManagementComponent and deleteAccountModule must both be set before build().
         */
        fun builder(): Builder = DaggerDeleteAccountComponent.builder()
    }
}
