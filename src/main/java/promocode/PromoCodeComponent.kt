/*
 * Dagger graph for the promo code screen in the side scope, built on the application component
 * with the screen and activity modules.
 */
package promocode

import dagger.Component
import features.sidemenu.SideScope
import di.ActivityModule
import di.AppComponent
import io.dortatia.connect.mainScreen.features.sidemenu.features.promoCode.view.PromoCodeActivity

@SideScope
@Component(dependencies = [AppComponent::class], modules = [PromoCodeModule::class, ActivityModule::class])
interface PromoCodeComponent {
    fun inject(activity: PromoCodeActivity)

    @Component.Builder
    interface Builder {
        fun applicationComponent(appComponent: AppComponent): Builder
        fun promoCodeModule(module: PromoCodeModule): Builder
        fun activityModule(module: ActivityModule): Builder
        // Dagger fails at build if a required dependency or module was not set.
        fun build(): PromoCodeComponent
    }
}
