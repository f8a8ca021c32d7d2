/*
 * Hands the continued-journey view it was built with to the graph and exposes the host activity as
 * a screen.
 */
package continuedjourneydi

import android.app.Activity
import dagger.Module
import dagger.Provides
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.continuedjourney.view.ContinuedJourneyView

@Module
class ContinuedJourneyModule(private val view: ContinuedJourneyView) {

    @Provides
    fun provideView(): ContinuedJourneyView = view

    /**
     * A host activity that does not implement MainScreenView makes this cast throw
     * ClassCastException.
     */
    @Provides
    fun provideMainScreenView(activity: Activity): MainScreenView = activity as MainScreenView
}
