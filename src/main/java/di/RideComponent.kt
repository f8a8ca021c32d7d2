/*
 * Dagger component that injects a RideLayout, with ViewHelper as a dependency and RideModule
 * supplying the ride view and its host screen.
 */
package di

import dagger.Component
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.features.ride.view.RideLayout

@Component(dependencies = [ViewHelper::class], modules = [RideModule::class])
interface RideComponent {

    fun inject(layout: RideLayout)

    @Component.Builder
    interface Builder {
        fun viewHelper(viewHelper: ViewHelper): Builder
        fun rideModule(module: RideModule): Builder
        fun build(): RideComponent
    }
}
