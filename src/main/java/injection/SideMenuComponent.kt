package injection

import dagger.Component
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuLayout

/** Component of the side menu, on its activity's ViewHelper. */
@Component(dependencies = [ViewHelper::class], modules = [SideMenuModule::class])
interface SideMenuComponent {
    fun inject(layout: SideMenuLayout)
}
