package app.sellelix

import dagger.Subcomponent
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.selleLix.view.SelleLixFragment

/**
 * Dagger subcomponent that injects the edit-email-success fragment with bindings from
 * SelleLixModule.
 */
@Subcomponent(modules = arrayOf(SelleLixModule::class))
interface SelleLixComponent {

    fun inject(selleLixFragment: SelleLixFragment)
}
