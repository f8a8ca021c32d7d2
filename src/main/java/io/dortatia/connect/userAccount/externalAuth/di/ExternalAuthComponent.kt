package io.dortatia.connect.userAccount.externalAuth.di

import dagger.Component
import di.ActivityModule
import di.AppComponent
import io.dortatia.connect.userAccount.base.AccountScope
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity

@AccountScope
@Component(dependencies = [AppComponent::class], modules = [ExternalAuthModule::class, ActivityModule::class])
interface ExternalAuthComponent {

    fun inject(activity: ExternalAuthActivity)

    @Component.Builder
    interface Builder {
        fun appComponent(appComponent: AppComponent): Builder
        fun externalAuthModule(module: ExternalAuthModule): Builder
        fun activityModule(module: ActivityModule): Builder
        fun build(): ExternalAuthComponent
    }

    companion object {
        fun builder(): Builder = DaggerExternalAuthComponent.builder()
    }
}
