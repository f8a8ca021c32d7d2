/*
 * Supplies the account overview's view and builds its presenter from that view plus objects taken
 * from the parent component. A new module is made for each view, so each presenter is tied to its
 * own fragment's view.
 */
package injection

import accountoverview.AccountOverviewPresenter
import accountoverview.AccountOverviewPresenterImp
import android.content.res.Resources
import app.account.UserAccountInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import booking.BookingInteractor
import configuration.BackendConfigurationInteractor
import dagger.Module
import dagger.Provides
import io.dortatia.connect.analytics.AnalyticsSender
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.view.AccountOverviewView
import persistence.UserAccountPersisterHelper

/** The account overview's view and presenter. */
@Module
class FragmentModule(private val view: AccountOverviewView) {

    @Provides
    fun provideView(): AccountOverviewView = view

    /**
     * This provider is unscoped, so each injection of AccountOverviewPresenter builds a new
     * presenter. Every parameter must be bound by the component's dependency, or Dagger fails at
     * build time.
     */
    @Provides
    fun providePresenter(
        userAccountPersisterHelper: UserAccountPersisterHelper,
        userAccountInteractor: UserAccountInteractor,
        bookingInteractor: BookingInteractor,
        backendConfigurationInteractor: BackendConfigurationInteractor,
        resources: Resources,
        analyticsSender: AnalyticsSender,
        errorMapper: ErrorMapper,
        dialogManager: DialogManager
    ): AccountOverviewPresenter = AccountOverviewPresenterImp(
        view, userAccountPersisterHelper, userAccountInteractor, bookingInteractor, backendConfigurationInteractor,
        resources, analyticsSender, errorMapper, dialogManager
    )
}
