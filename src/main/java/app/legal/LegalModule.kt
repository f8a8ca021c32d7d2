package app.legal

import app.callbacks.RideActionListener
import dagger.Module
import dagger.Provides

@Module
class LegalModule(private val legalView: RideActionListener){

    @Provides
    fun providePresenter(legalPresenter: LegalPresenter): LegalActions {
        return legalPresenter
    }

    @Provides
    fun provideView(): RideActionListener {
        return legalView
    }
}
