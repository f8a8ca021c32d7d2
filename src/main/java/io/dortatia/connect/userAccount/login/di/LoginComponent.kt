/*
 * Dagger component for the login activity, built on the app component, sharing the account scope
 * with registration.
 */
package io.dortatia.connect.userAccount.login.di

import dagger.Component
import di.ActivityModule
import di.AppComponent
import io.dortatia.connect.userAccount.base.AccountScope
import io.dortatia.connect.userAccount.login.view.LoginActivity

@AccountScope
@Component(dependencies = [AppComponent::class], modules = [LoginModule::class, ActivityModule::class])
interface LoginComponent {

    fun inject(loginActivity: LoginActivity)

    /**
     * The app component and LoginModule, which needs the view, have no defaults, so build fails
     * unless both are set.
     */
    @Component.Builder
    interface Builder {
        fun applicationComponent(appComponent: AppComponent): Builder
        fun loginModule(module: LoginModule): Builder
        fun activityModule(module: ActivityModule): Builder
        fun build(): LoginComponent
    }

    companion object {
        fun builder(): Builder = DaggerLoginComponent.builder()
    }
}
