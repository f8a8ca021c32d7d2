/*
 * Dagger component that depends on AccountManagementComponent and uses SelleLixModule. It is built
 * through the explicit Builder below, and both the parent component and the module must be
 * supplied before build().
 */
package app.sellelix

import dagger.Component
import features.sidemenu.SideFragmentScope
import features.accountmanagement.AccountManagementComponent
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.selleLix.view.SelleLixFragment

/**
 * Dagger component that injects the edit-email-success fragment with bindings from
 * SelleLixModule.
 */
@SideFragmentScope
@Component(dependencies = [AccountManagementComponent::class], modules = [SelleLixModule::class])
interface SelleLixComponent {

    fun inject(selleLixFragment: SelleLixFragment)

    @Component.Builder
    interface Builder {
        fun accountManagementComponent(component: AccountManagementComponent): Builder
        fun module(module: SelleLixModule): Builder
        fun build(): SelleLixComponent
    }

    companion object {
        /**
         * DaggerSelleLixComponent is generated by Dagger from this interface.
         */
        fun builder(): Builder = DaggerSelleLixComponent.builder()
    }
}
