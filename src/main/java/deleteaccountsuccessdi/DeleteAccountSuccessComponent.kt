/*
 * Dagger component for the deletion success fragment, in SideFragmentScope, built from
 * AccountManagementComponent plus DeleteAccountSuccessModule, which supplies the view.
 */
package deleteaccountsuccessdi

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.deleteAccountSuccess.view.DeleteAccountSuccessFragment
import features.accountmanagement.AccountManagementComponent

@SideFragmentScope
@Component(dependencies = [AccountManagementComponent::class], modules = [DeleteAccountSuccessModule::class])
interface DeleteAccountSuccessComponent {
    fun inject(fragment: DeleteAccountSuccessFragment)

    @Component.Builder
    interface Builder {
        fun accountManagementComponent(component: AccountManagementComponent): Builder
        fun deleteAccountSuccessModule(module: DeleteAccountSuccessModule): Builder
        fun build(): DeleteAccountSuccessComponent
    }

    companion object {
        /**
         * Returns the Dagger implementation's builder; build() needs both the parent component and
         * the module set first, and the builder throws when either is missing.
         */
        fun builder(): Builder = DaggerDeleteAccountSuccessComponent.builder()
    }
}
