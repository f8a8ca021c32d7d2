/*
 * Dagger component that injects a UserFeedbackLayout, with ViewHelper as a dependency and
 * UserFeedbackModule supplying the view, host screen and system services.
 */
package di

import dagger.Component
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.features.userFeedback.view.UserFeedbackLayout

@Component(dependencies = [ViewHelper::class], modules = [UserFeedbackModule::class])
interface UserFeedbackComponent {

    fun inject(layout: UserFeedbackLayout)

    @Component.Builder
    interface Builder {
        fun viewHelper(viewHelper: ViewHelper): Builder
        fun userFeedbackModule(module: UserFeedbackModule): Builder
        fun build(): UserFeedbackComponent
    }
}
