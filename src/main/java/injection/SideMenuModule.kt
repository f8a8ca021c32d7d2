/*
 * Binds the side menu's view and hands out SideMenuPresenterImpl wherever SideMenuPresenter is
 * requested.
 */
package injection

import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuView
import presenter.SideMenuPresenter
import presenter.SideMenuPresenterImpl

@Module
class SideMenuModule(private val view: SideMenuView) {
    @Provides
    fun provideView(): SideMenuView = view

    @Provides
    fun providePresenter(presenter: SideMenuPresenterImpl): SideMenuPresenter = presenter
}
