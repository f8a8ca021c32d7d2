/*
 * Dagger component for the account-management activity, in SideScope, built from AppComponent and
 * ActivityModule. Its provision methods are the only bindings its dependent fragment components
 * can read, so a new fragment dependency must be exposed here first.
 */
package features.accountmanagement

import android.content.res.Resources
import app.account.UserAccountInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import booking.BookingInteractor
import configuration.BackendConfigurationInteractor
import dagger.Component
import features.sidemenu.SideScope
import di.ActivityModule
import di.AppComponent
import io.dortatia.connect.analytics.AnalyticsSender
import io.dortatia.connect.utils.IntentHelper
import persistence.UserAccountPersisterHelper

/**
 * The account-management activity's component: what its fragments' components read (the
 * application-wide objects plus the activity's DialogManager and IntentHelper).
 */
@SideScope
@Component(dependencies = [AppComponent::class], modules = [ActivityModule::class])
interface AccountManagementComponent {
    fun dialogManager(): DialogManager
    fun intentHelper(): IntentHelper
    /**
     * EditNamePresenter and EditPhoneNumberPresenter inject Resources, and their components can
     * only reach it through this method.
     */
    fun resources(): Resources
    fun userAccountInteractor(): UserAccountInteractor
    fun userAccountPersisterHelper(): UserAccountPersisterHelper
    fun backendConfigurationInteractor(): BackendConfigurationInteractor
    fun bookingInteractor(): BookingInteractor
    fun analyticsSender(): AnalyticsSender
    fun errorMapper(): ErrorMapper

    /**
     * AppComponent is a component dependency, so Dagger's build() throws IllegalStateException
     * when it was not set.
     */
    @Component.Builder
    interface Builder {
        fun appComponent(appComponent: AppComponent): Builder
        fun activityModule(activityModule: ActivityModule): Builder
        fun build(): AccountManagementComponent
    }
}
