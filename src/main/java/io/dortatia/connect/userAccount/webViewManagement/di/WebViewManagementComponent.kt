/*
 * Dagger component that injects the account-management web page activity. It combines AppComponent
 * with its two modules. Its builder setter for the screen module is named webViewManagementModule,
 * unlike the plain module setter of the sibling components.
 */
package io.dortatia.connect.userAccount.webViewManagement.di

import dagger.Component
import di.ActivityModule
import di.AppComponent
import io.dortatia.connect.userAccount.base.AccountScope
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementActivity

@AccountScope
@Component(dependencies = [AppComponent::class], modules = [WebViewManagementModule::class, ActivityModule::class])
interface WebViewManagementComponent {

    fun inject(activity: WebViewManagementActivity)

    @Component.Builder
    interface Builder {
        fun appComponent(appComponent: AppComponent): Builder
        fun webViewManagementModule(module: WebViewManagementModule): Builder
        fun activityModule(module: ActivityModule): Builder
        fun build(): WebViewManagementComponent
    }

    companion object {
        fun builder(): Builder = DaggerWebViewManagementComponent.builder()
    }
}
