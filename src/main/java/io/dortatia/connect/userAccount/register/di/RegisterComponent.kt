/*
 * Dagger component for the registration activity, in the same account scope as login. Beside the
 * register and activity modules it adds the device helpers module.
 */
package io.dortatia.connect.userAccount.register.di

import dagger.Component
import di.ActivityModule
import di.AppComponent
import io.dortatia.connect.userAccount.base.AccountScope
import io.dortatia.connect.userAccount.register.view.RegisterActivity

@AccountScope
@Component(
    dependencies = [AppComponent::class],
    modules = [RegisterModule::class, ActivityModule::class, UserAccountModule::class]
)
interface RegisterComponent {

    fun inject(registerActivity: RegisterActivity)

    @Component.Builder
    interface Builder {
        fun applicationComponent(appComponent: AppComponent): Builder
        fun registerModule(module: RegisterModule): Builder
        fun activityModule(module: ActivityModule): Builder
        // UserAccountModule takes a Context and has no default, so build fails unless it is set.
        fun userAccountModule(module: UserAccountModule): Builder
        fun build(): RegisterComponent
    }

    companion object {
        fun builder(): Builder = DaggerRegisterComponent.builder()
    }
}
