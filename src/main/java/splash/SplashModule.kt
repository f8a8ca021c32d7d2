/*
 * Supplies the splash screen's view and presenter to the splash component. The view is given when
 * the module is built. The presenter's many collaborators come from the application and activity
 * graphs and are passed to SplashPresenter along with that view.
 */
package splash

import android.app.Application
import android.content.res.Resources
import app.account.UserAccountInteractor
import configuration.BackendConfigurationInteractor
import app.connect.ConnectRepository
import app.dialog.DialogManager
import config.AppConfiguration
import environment.EnvironmentProvider
import app.errors.ErrorMapper
import io.dortatia.connect.utils.IntentHelper
import app.payments.PaymentRepository
import persistence.UserAccountPersisterHelper
import app.splash.SplashContract
import app.splash.SplashPresenter
import com.google.android.gms.common.GoogleApiAvailability
import dagger.Module
import dagger.Provides
import io.dortatia.connect.splashScreen.view.SplashScreenView

/**
 * The splash screen's view and presenter.
 */
@Module
class SplashModule(private val splashScreenView: SplashScreenView) {

    /**
     * Returns the view the module was built with.
     */
    @Provides
    fun provideView(): SplashScreenView = splashScreenView

    /**
     * This method has no scope annotation, so each injection builds a new SplashPresenter.
     * Consumers see it only as SplashContract.
     */
    @Provides
    fun providePresenter(
        userAccountInteractor: UserAccountInteractor,
        backendConfigurationInteractor: BackendConfigurationInteractor,
        userAccountPersisterHelper: UserAccountPersisterHelper,
        paymentRepository: PaymentRepository,
        errorMapper: ErrorMapper,
        dialogManager: DialogManager,
        resources: Resources,
        application: Application,
        connectRepository: ConnectRepository,
        environmentProvider: EnvironmentProvider,
        intentHelper: IntentHelper,
        googleApiAvailability: GoogleApiAvailability,
        appConfiguration: AppConfiguration
    ): SplashContract = SplashPresenter(
        splashScreenView, userAccountInteractor, backendConfigurationInteractor, userAccountPersisterHelper,
        paymentRepository, errorMapper, dialogManager, resources, application, connectRepository,
        environmentProvider, intentHelper, googleApiAvailability, appConfiguration
    )
}
