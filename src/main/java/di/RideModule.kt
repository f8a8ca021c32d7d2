package di

import android.app.Activity
import dagger.Module
import dagger.Provides
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.ride.view.RideView

/** The live ride sheet's view and the main screen hosting it. */
@Module
class RideModule(private val view: RideView) {

    @Provides
    fun provideView(): RideView = view

    @Provides
    fun provideMainScreenView(activity: Activity): MainScreenView = activity as MainScreenView

}
