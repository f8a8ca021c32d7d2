/*
 * Dagger module that hands out the view given at construction and exposes LegalPresenter as
 * LegalActions.
 */
package app.legal

import dagger.Module
import dagger.Provides

@Module
class LegalModule(private val legalView: LegalView){

    @Provides
    fun providePresenter(legalPresenter: LegalPresenter): LegalActions {
        return legalPresenter
    }

    @Provides
    fun provideView(): LegalView {
        return legalView
    }
}
