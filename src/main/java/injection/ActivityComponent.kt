/*
 * Dagger component for the web view screen. It is built from the application component and two
 * modules, lives for one screen under ScreenScope, and injects WebViewScreenActivity.
 */
package injection

import dagger.Component
import di.ActivityModule
import di.AppComponent
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import webview.WebViewScreenModule

/** Injects the in-app web page screen. */
@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [ActivityModule::class, WebViewScreenModule::class])
interface ActivityComponent {

    fun inject(activity: WebViewScreenActivity)

    @Component.Builder
    interface Builder {
        // Component dependencies have no default, so the AppComponent must be given before
        // build().
        fun appComponent(appComponent: AppComponent): Builder
        fun activityModule(module: ActivityModule): Builder
        fun webViewScreenModule(module: WebViewScreenModule): Builder
        fun build(): ActivityComponent
    }
}
