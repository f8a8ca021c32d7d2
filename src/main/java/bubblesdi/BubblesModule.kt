/*
 * Supplies BubblesComponent with the bubbles view and the hosting activity as MainScreenView.
 */
package bubblesdi

import android.app.Activity
import dagger.Module
import dagger.Provides
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesView

@Module
class BubblesModule(private val view: BubblesView) {

    /**
     * Hands out the view given to the constructor.
     */
    @Provides
    fun provideView(): BubblesView = view

    /** The hosting activity is the main screen. */
    @Provides
    fun provideMainScreenView(activity: Activity): MainScreenView = activity as MainScreenView
}
