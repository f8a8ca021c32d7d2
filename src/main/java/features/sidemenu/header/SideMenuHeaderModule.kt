package features.sidemenu.header

import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderView
import sidemenuheader.SideMenuHeaderContract
import sidemenuheader.SideMenuHeaderPresenter

class SideMenuHeaderModule(private val sideMenuHeaderView: SideMenuHeaderView) {

    /**
     * Binds the concrete presenter to its contract type.
     */
    fun providePresenter(sideMenuHeaderPresenter: SideMenuHeaderPresenter): SideMenuHeaderContract = sideMenuHeaderPresenter

    /**
     * Returns the view given at construction.
     */
    fun provideView(): SideMenuHeaderView = sideMenuHeaderView
}
