package app.renmerix

import app.renmerix.presenter.RenmeRixPresenter
import app.renmerix.presenter.RenmeRixPresenterContract
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.renmeRix.view.RenmeRixView

/**
 * Built with the view instance, which the module then hands out unchanged wherever a
 * RenmeRixView is injected.
 */
@Module
class RenmeRixModule(private val renmeRixView: RenmeRixView) {

    /**
     * Binds the contract to RenmeRixPresenter, so Dagger must be able to construct that class.
     */
    @Provides
    fun providePresenter(renmeRixPresenter: RenmeRixPresenter): RenmeRixPresenterContract {
        return renmeRixPresenter
    }

    @Provides
    fun provideRenmeRixView(): RenmeRixView {
        return renmeRixView
    }
}
