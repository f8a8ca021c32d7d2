/*
 * Dagger component for the edit-name fragment, in SideFragmentScope, reading shared objects
 * through AccountManagementComponent's provision methods, with EditNameModule supplying the view.
 */
package editnameinjection

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view.EditNameFragment
import features.accountmanagement.AccountManagementComponent

@SideFragmentScope
@Component(dependencies = [AccountManagementComponent::class], modules = [EditNameModule::class])
interface EditNameComponent {
    fun inject(fragment: EditNameFragment)

    @Component.Builder
    interface Builder {
        fun accountManagementComponent(component: AccountManagementComponent): Builder
        fun module(module: EditNameModule): Builder
        fun build(): EditNameComponent
    }

    companion object {
        /**
         * Returns Dagger's generated builder; build() throws unless both the account-management
         * component and the module were set.
         */
        fun builder(): Builder = DaggerEditNameComponent.builder()
    }
}
