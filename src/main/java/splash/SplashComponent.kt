package splash

import dagger.Component
import di.ActivityModule
import di.AppComponent
import io.dortatia.connect.splashScreen.view.SplashScreenActivity
import injection.ScreenScope

/**
 * Injects the splash screen: its presenter from SplashModule, the activity-level objects from
 * ActivityModule and the application-wide ones from the application component.
 */
@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [SplashModule::class, ActivityModule::class])
interface SplashComponent {

    fun inject(activity: SplashScreenActivity)

    @Component.Builder
    interface Builder {
        fun applicationComponent(appComponent: AppComponent): Builder
        fun splashModule(module: SplashModule): Builder
        fun activityModule(module: ActivityModule): Builder
        fun build(): SplashComponent
    }
}
