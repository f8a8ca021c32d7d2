/*
 * Dagger component that fills a SideMenuHeaderLayout's injected members, with ViewHelper as a
 * dependency and SideMenuHeaderModule as its module.
 */
package features.sidemenu.header

import dagger.Component
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderLayout

@Component(dependencies = [ViewHelper::class], modules = [SideMenuHeaderModule::class])
interface SideMenuHeaderComponent {

    /**
     * Implementers receive the header layout to bind their content into.
     */
    fun inject(layout: SideMenuHeaderLayout)

    @Component.Builder
    interface Builder {
        // ViewHelper must be set before build(), which throws if it is missing.
        fun viewHelper(viewHelper: ViewHelper): Builder
        fun module(module: SideMenuHeaderModule): Builder
        fun build(): SideMenuHeaderComponent
    }
}
