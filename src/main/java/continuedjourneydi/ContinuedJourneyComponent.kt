/*
 * Dagger component that injects a ContinuedJourneyLayout, combining the view from
 * ContinuedJourneyModule with what ViewHelper exposes; the builder needs both before build().
 */
package continuedjourneydi

import dagger.Component
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.features.continuedjourney.view.ContinuedJourneyLayout

@Component(dependencies = [ViewHelper::class], modules = [ContinuedJourneyModule::class])
interface ContinuedJourneyComponent {

    fun inject(layout: ContinuedJourneyLayout)

    @Component.Builder
    interface Builder {
        fun viewHelper(viewHelper: ViewHelper): Builder
        fun continuedJourneyModule(module: ContinuedJourneyModule): Builder
        fun build(): ContinuedJourneyComponent
    }
}
