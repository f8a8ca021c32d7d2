/*
 * Supplies the registration screen's objects to a Dagger graph. It provides the view passed in at
 * construction, a new TimerIntervalFactory, and a RegistrationPresenter built from that view plus
 * fourteen collaborators. The timer factory comes from this module; the other thirteen must come
 * from the rest of the graph. Because the module holds the view, each module instance belongs to
 * one screen.
 */
package io.dortatia.connect.userAccount.register.di

import android.content.res.Resources
import app.account.UserAccountInteractor
import configuration.BackendConfigurationInteractor
import app.dialog.DialogManager
import config.AppConfiguration
import app.errors.ErrorMapper
import persistence.UserAccountPersisterHelper
import app.registration.PhoneNumberHelper
import app.registration.RegistrationContract
import app.registration.RegistrationPresenter
import app.registration.TelecomManagerHelper
import app.timer.TimerIntervalFactory
import dagger.Module
import dagger.Provides
import helpers.OAuthHelper
import io.dortatia.connect.analytics.AnalyticsSender
import io.dortatia.connect.utils.Clock
import io.dortatia.connect.utils.UrlCreatorHelper
import registerview.RegisterView

@Module
class RegisterModule(private val registerView: RegisterView) {

    /**
     * Lets other bindings ask for RegisterView. The presenter below does not use this binding; it
     * reads the registerView field directly.
     */
    @Provides
    fun provideView(): RegisterView = registerView

    /**
     * This binding is unscoped, so each injection site gets a new factory, including the
     * presenter's parameter.
     */
    @Provides
    fun provideTimerIntervalFactory() = TimerIntervalFactory()

    /**
     * Bound as RegistrationContract, so injection points must ask for the contract type. The
     * argument order must follow RegistrationPresenter's constructor, with registerView first.
     */
    @Provides
    fun providePresenter(
        userAccountInteractor: UserAccountInteractor,
        backendConfigurationInteractor: BackendConfigurationInteractor,
        userAccountPersisterHelper: UserAccountPersisterHelper,
        timerIntervalFactory: TimerIntervalFactory,
        analyticsSender: AnalyticsSender,
        errorMapper: ErrorMapper,
        dialogManager: DialogManager,
        appConfiguration: AppConfiguration,
        urlCreatorHelper: UrlCreatorHelper,
        phoneNumberHelper: PhoneNumberHelper,
        telecomManagerHelper: TelecomManagerHelper,
        resources: Resources,
        clock: Clock,
        oAuthHelper: OAuthHelper
    ): RegistrationContract = RegistrationPresenter(
        registerView, userAccountInteractor, backendConfigurationInteractor, userAccountPersisterHelper,
        timerIntervalFactory, analyticsSender, errorMapper, dialogManager, appConfiguration, urlCreatorHelper,
        phoneNumberHelper, telecomManagerHelper, resources, clock, oAuthHelper
    )
}
