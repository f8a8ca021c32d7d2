/*
 * Supplies ActiveRideCardComponent with the card view and the hosting activity as MainScreenView.
 */
package cardinjection

import android.app.Activity
import dagger.Module
import dagger.Provides
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardView

@Module
class ActiveRideCardModule(private val view: ActiveRideCardView) {

    @Provides
    fun provideView(): ActiveRideCardView = view

    /**
     * Throws ClassCastException unless the hosting activity implements MainScreenView.
     */
    @Provides
    fun provideMainScreenView(activity: Activity): MainScreenView = activity as MainScreenView

}
