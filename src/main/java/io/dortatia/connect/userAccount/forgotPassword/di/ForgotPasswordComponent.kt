package io.dortatia.connect.userAccount.forgotPassword.di

import dagger.Component
import di.ActivityModule
import di.AppComponent
import io.dortatia.connect.userAccount.base.AccountScope
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordActivity

@AccountScope
@Component(dependencies = [AppComponent::class], modules = [ForgotPasswordModule::class, ActivityModule::class])
interface ForgotPasswordComponent {

    fun inject(activity: ForgotPasswordActivity)

    @Component.Builder
    interface Builder {
        fun applicationComponent(appComponent: AppComponent): Builder
        fun forgotPasswordModule(module: ForgotPasswordModule): Builder
        fun activityModule(module: ActivityModule): Builder
        fun build(): ForgotPasswordComponent
    }

    companion object {
        fun builder(): Builder = DaggerForgotPasswordComponent.builder()
    }
}
