/*
 * Dagger component for the name-changed fragment, in SideFragmentScope, depending on
 * AccountManagementComponent and using EditNameSuccessModule for the view.
 */
package editnamesuccess

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editNameSuccess.view.EditNameSuccessFragment
import features.accountmanagement.AccountManagementComponent

@SideFragmentScope
@Component(dependencies = [AccountManagementComponent::class], modules = [EditNameSuccessModule::class])
interface EditNameSuccessComponent {
    fun inject(fragment: EditNameSuccessFragment)

    @Component.Builder
    interface Builder {
        fun accountManagementComponent(component: AccountManagementComponent): Builder
        fun module(module: EditNameSuccessModule): Builder
        fun build(): EditNameSuccessComponent
    }

    companion object {
        /**
         * Returns Dagger's generated builder; build() throws unless both the account-management
         * component and the module were passed in.
         */
        fun builder(): Builder = DaggerEditNameSuccessComponent.builder()
    }
}
