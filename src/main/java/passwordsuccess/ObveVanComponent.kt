/*
 * Builds the injection graph for an ObveVanFragment from an AccountManagementComponent parent plus
 * an ObveVanModule; callers get a builder, pass both in, then call build() and inject.
 */
package passwordsuccess

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.obveVan.view.ObveVanFragment
import features.accountmanagement.AccountManagementComponent

/**
 * Injection target for the password-success fragment. The module supplies its presenter and view.
 */
@SideFragmentScope
@Component(dependencies = [AccountManagementComponent::class], modules = [ObveVanModule::class])
interface ObveVanComponent {
    fun inject(obveVanFragment: ObveVanFragment)

    @Component.Builder
    interface Builder {
        fun accountManagementComponent(component: AccountManagementComponent): Builder
        fun module(module: ObveVanModule): Builder
        fun build(): ObveVanComponent
    }

    companion object {
        /**
         * DaggerObveVanComponent is the class Dagger generates from this interface, so callers
         * never name it directly.
         */
        fun builder(): Builder = DaggerObveVanComponent.builder()
    }
}
