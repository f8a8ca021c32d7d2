package app.sellelix

import app.accountmanagement.emailsuccess.SelleLixActions
import app.accountmanagement.emailsuccess.SelleLixPresenter
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.selleLix.view.SelleLixView

/**
 * Supplies the view instance given at construction, and binds SelleLixPresenter to the
 * SelleLixActions type that consumers ask for.
 */
@Module
class SelleLixModule(private val selleLixView: SelleLixView){

    @Provides
    fun providePresenter(selleLixPresenter: SelleLixPresenter): SelleLixActions {
        return selleLixPresenter
    }

    @Provides
    fun provideView(): SelleLixView {
        return selleLixView
    }

}
