/*
 * Dagger component, in SideFragmentScope, that fills the edit-password fragment's injected members
 * from EditPasswordModule and from AccountManagementComponent's provisions.
 */
package editpassword

import dagger.Component
import features.sidemenu.SideFragmentScope
import features.accountmanagement.AccountManagementComponent
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editpassword.view.EditPasswordFragment

/**
 * Injection target for the dependencies of EditPasswordFragment.
 */
@SideFragmentScope
@Component(dependencies = [AccountManagementComponent::class], modules = [EditPasswordModule::class])
interface EditPasswordComponent {
    fun inject(editPasswordFragment: EditPasswordFragment)

    /**
     * Unlike the edit-name and edit-phone components, this one has no companion builder(), so
     * callers use DaggerEditPasswordComponent.builder() directly.
     */
    @Component.Builder
    interface Builder {
        fun accountManagementComponent(component: AccountManagementComponent): Builder
        fun module(module: EditPasswordModule): Builder
        fun build(): EditPasswordComponent
    }
}
