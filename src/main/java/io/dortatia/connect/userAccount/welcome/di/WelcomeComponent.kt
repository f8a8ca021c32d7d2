/*
 * Dagger component that injects the welcome activity. Unlike the other account screens, it has no
 * ActivityModule. The builder needs appComponent and welcomeModule before build().
 */
package io.dortatia.connect.userAccount.welcome.di

import dagger.Component
import di.AppComponent
import io.dortatia.connect.userAccount.base.AccountScope
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity

@AccountScope
@Component(dependencies = [AppComponent::class], modules = [WelcomeModule::class])
interface WelcomeComponent {

    fun inject(activity: WelcomeActivity)

    @Component.Builder
    interface Builder {
        fun appComponent(appComponent: AppComponent): Builder
        fun welcomeModule(module: WelcomeModule): Builder
        fun build(): WelcomeComponent
    }

    companion object {
        fun builder(): Builder = DaggerWelcomeComponent.builder()
    }
}
