/*
 * Dagger module for the side menu header. It binds SideMenuHeaderPresenter as
 * SideMenuHeaderContract, returns the view passed in at construction, and supplies MainScreenView
 * by casting the injected Activity.
 */
package features.sidemenu.header

import android.app.Activity
import dagger.Module
import dagger.Provides
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderView
import sidemenuheader.SideMenuHeaderContract
import sidemenuheader.SideMenuHeaderPresenter

@Module
class SideMenuHeaderModule(private val sideMenuHeaderView: SideMenuHeaderView) {

    @Provides
    fun providePresenter(sideMenuHeaderPresenter: SideMenuHeaderPresenter): SideMenuHeaderContract = sideMenuHeaderPresenter

    @Provides
    fun provideView(): SideMenuHeaderView = sideMenuHeaderView

    /** The main screen the menu opens on. */
    @Provides
    fun provideMainScreenView(activity: Activity): MainScreenView = activity as MainScreenView
}
