/*
 * Dagger component that injects a BubblesLayout. It is built from a ViewHelper dependency and a
 * BubblesModule.
 */
package bubblesdi

import dagger.Component
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesLayout

@Component(dependencies = [ViewHelper::class], modules = [BubblesModule::class])
interface BubblesComponent {

    fun inject(layout: BubblesLayout)

    /**
     * Both the ViewHelper and the module must be supplied before build.
     */
    @Component.Builder
    interface Builder {
        fun viewHelper(viewHelper: ViewHelper): Builder
        fun bubblesModule(module: BubblesModule): Builder
        fun build(): BubblesComponent
    }
}
