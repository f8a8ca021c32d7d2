/*
 * Dagger component for the account overview fragment. It takes the objects the account management
 * component exposes, plus a FragmentModule carrying the fragment's view.
 */
package injection

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.view.AccountOverviewFragment
import features.accountmanagement.AccountManagementComponent

/** Component of the account overview fragment. */
@SideFragmentScope
@Component(dependencies = [AccountManagementComponent::class], modules = [FragmentModule::class])
interface AccountOverviewComponent {
    fun inject(fragment: AccountOverviewFragment)

    @Component.Builder
    interface Builder {
        fun accountManagementComponent(component: AccountManagementComponent): Builder
        fun fragmentModule(module: FragmentModule): Builder
        fun build(): AccountOverviewComponent
    }

    companion object {
        /**
         * DaggerAccountOverviewComponent is generated from this interface. Both the parent
         * component and the module must be set before build(), because the module has no
         * no-argument constructor.
         */
        fun builder(): Builder = DaggerAccountOverviewComponent.builder()
    }
}
