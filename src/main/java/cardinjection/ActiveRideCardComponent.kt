/*
 * Dagger component that injects an ActiveRideCardLayout. It is built from a ViewHelper dependency
 * and an ActiveRideCardModule.
 */
package cardinjection

import dagger.Component
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardLayout

@Component(dependencies = [ViewHelper::class], modules = [ActiveRideCardModule::class])
interface ActiveRideCardComponent {

    fun inject(layout: ActiveRideCardLayout)

    /**
     * Both the ViewHelper and the module must be supplied before build.
     */
    @Component.Builder
    interface Builder {
        fun viewHelper(viewHelper: ViewHelper): Builder
        fun activeRideCardModule(module: ActiveRideCardModule): Builder
        fun build(): ActiveRideCardComponent
    }
}
