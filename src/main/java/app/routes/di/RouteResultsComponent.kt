package app.routes.di

import android.app.Activity
import dagger.Component
import dagger.Module
import dagger.Provides
import features.mainscreen.contract.MainScreenView
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.features.routes.view.RouteResultsLayout
import io.dortatia.connect.mainScreen.features.timePicker.model.SearchTime
import io.dortatia.connect.mainScreen.view.MainScreenActivity

/** Component of the route results carousel, on its activity's ViewHelper. */
@Component(dependencies = [ViewHelper::class], modules = [RoutesModule::class, RoutesHostModule::class])
interface RouteResultsComponent {
    fun inject(layout: RouteResultsLayout)

    @Component.Builder
    interface Builder {
        fun viewHelper(viewHelper: ViewHelper): Builder
        fun routesModule(module: RoutesModule): Builder
        fun build(): RouteResultsComponent
    }
}

/** The main screen the results are shown on. */
@Module
object RoutesHostModule {
    @Provides
    fun provideMainScreenView(activity: Activity): MainScreenView = activity as MainScreenView

    /** The time the main screen's searches are for: retrying searches it again, departing now drops it. */
    @Provides
    fun provideSearchTime(activity: Activity): SearchTime = (activity as MainScreenActivity).searchTime
}
