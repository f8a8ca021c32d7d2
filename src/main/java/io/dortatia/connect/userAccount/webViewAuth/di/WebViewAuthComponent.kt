/*
 * Dagger component that injects the web-view sign-in activity. It draws on AppComponent and its
 * two modules. WebViewAuthModule needs its view, so the builder must receive it and appComponent
 * before build().
 */
package io.dortatia.connect.userAccount.webViewAuth.di

import dagger.Component
import di.ActivityModule
import di.AppComponent
import io.dortatia.connect.userAccount.base.AccountScope
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivity

@AccountScope
@Component(dependencies = [AppComponent::class], modules = [WebViewAuthModule::class, ActivityModule::class])
interface WebViewAuthComponent {

    fun inject(activity: WebViewAuthActivity)

    @Component.Builder
    interface Builder {
        fun appComponent(appComponent: AppComponent): Builder
        fun module(module: WebViewAuthModule): Builder
        fun activityModule(module: ActivityModule): Builder
        fun build(): WebViewAuthComponent
    }

    companion object {
        fun builder(): Builder = DaggerWebViewAuthComponent.builder()
    }
}
