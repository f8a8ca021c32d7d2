/*
 * Dagger module for the DalroBex screen. It hands out the view passed to its constructor and binds
 * DalroBexPresenter to the presenter contract. It also builds the route results mapper and the
 * calendar date mapper, and exposes the host Activity as MainScreenView along with its search
 * time. Both Activity-based providers cast the injected Activity, so the graph only works when
 * that Activity is a MainScreenActivity that also implements MainScreenView; otherwise the cast
 * throws ClassCastException at injection time.
 */
package app.dalrobex.di

import android.app.Application
import android.content.res.Resources
import app.booking.RideViewModel
import app.dalrobex.DalroBexPresenter
import app.dalrobex.DalroBexPresenterContract
import app.payments.PaymentRepository
import app.routes.CalendarDateMapper
import app.routes.RouteModelMapper
import app.routes.SegmentVerticalModelMapper
import app.timepicker.mapper.CalendarMapper
import configuration.BackendConfigurationInteractor
import config.AppConfiguration
import io.dortatia.connect.analytics.AnalyticsSender
import persistence.UserAccountPersisterHelper
import app.routes.CardTypeToIconMapper
import android.app.Activity
import dagger.Module
import dagger.Provides
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.mainScreen.features.dalroBex.view.DalroBexView
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.features.timePicker.model.SearchTime
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.utils.Clock
import io.dortatia.connect.utils.IntentHelper

/**
 * The view is supplied once, when the module is created, and getDalroBexView returns it unchanged,
 * so every injection in this graph shares that instance.
 */
@Module
class DalroBexModule(private val dalroBexView: DalroBexView) {

    @Provides
    fun createRouteResultsMapper(
        resources: Resources,
        analyticsSender: AnalyticsSender,
        userAccountPersisterHelper: UserAccountPersisterHelper,
        cardTypeToIconMapper: CardTypeToIconMapper,
        mainScreenInteractor: RideViewModel,
        paymentsInteractor: PaymentRepository,
        backendConfigurationInteractor: BackendConfigurationInteractor,
        appConfiguration: AppConfiguration,
        intentHelper: IntentHelper,
        clock: Clock,
        application: Application,
    ): BaseRouteResultsMapper<List<RouteModel>> {
        // No scope annotation is present, so Dagger calls this for each injection, and every
        // consumer gets its own RouteModelMapper with a new SegmentVerticalModelMapper built from
        // the same Resources.
        return RouteModelMapper(
            resources,
            analyticsSender,
            userAccountPersisterHelper,
            cardTypeToIconMapper,
            SegmentVerticalModelMapper(resources),
            mainScreenInteractor,
            paymentsInteractor,
            backendConfigurationInteractor,
            appConfiguration,
            intentHelper,
            clock,
            application,
        )
    }

    @Provides
    fun providePresenter(dalroBexPresenter: DalroBexPresenter): DalroBexPresenterContract {
        // Binds the concrete presenter, which Dagger constructs itself, to the contract type that
        // its consumers ask for.
        return dalroBexPresenter
    }

    @Provides
    fun getDalroBexView(): DalroBexView {
        return dalroBexView
    }

    @Provides
    fun createDateMapper(): CalendarMapper<String> {
        return CalendarDateMapper()
    }

    @Provides
    fun provideMainScreenView(activity: Activity): MainScreenView = activity as MainScreenView

    /** The time the main screen's searches are for (a route error's "depart now" drops it). */
    @Provides
    fun provideSearchTime(activity: Activity): SearchTime = (activity as MainScreenActivity).searchTime
}
