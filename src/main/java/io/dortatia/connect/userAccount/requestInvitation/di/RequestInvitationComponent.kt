/*
 * Dagger component that injects the invitation-request activity. It takes app-wide objects from
 * AppComponent and screen objects from its two modules. RequestInvitationModule has no no-argument
 * constructor, so the builder must receive it and appComponent before build().
 */
package io.dortatia.connect.userAccount.requestInvitation.di

import dagger.Component
import di.ActivityModule
import di.AppComponent
import io.dortatia.connect.userAccount.base.AccountScope
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationActivity

@AccountScope
@Component(dependencies = [AppComponent::class], modules = [RequestInvitationModule::class, ActivityModule::class])
interface RequestInvitationComponent {

    fun inject(activity: RequestInvitationActivity)

    @Component.Builder
    interface Builder {
        fun appComponent(appComponent: AppComponent): Builder
        fun module(module: RequestInvitationModule): Builder
        fun activityModule(module: ActivityModule): Builder
        fun build(): RequestInvitationComponent
    }

    companion object {
        fun builder(): Builder = DaggerRequestInvitationComponent.builder()
    }
}
