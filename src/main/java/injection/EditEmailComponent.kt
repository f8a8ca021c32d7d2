/*
 * Dagger component that injects the edit email fragment. It is built from the account management
 * component and an EditEmailModule carrying the fragment's view.
 */
package injection

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editEmail.view.EditEmailFragment
import features.accountmanagement.AccountManagementComponent

/**
 * Objects bound with SideFragmentScope live as long as one instance of this component.
 */
@SideFragmentScope
@Component(dependencies = [AccountManagementComponent::class], modules = [EditEmailModule::class])
interface EditEmailComponent {
    fun inject(fragment: EditEmailFragment)

    @Component.Builder
    interface Builder {
        fun accountManagementComponent(component: AccountManagementComponent): Builder
        fun module(module: EditEmailModule): Builder
        fun build(): EditEmailComponent
    }
}
