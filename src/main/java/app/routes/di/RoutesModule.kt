/*
 * Dagger module for the route results screen. It returns the view passed to its constructor and
 * builds the route list mapper and two disclaimer mappers from injected app services. It also
 * binds a calendar date mapper and exposes RoutesPresenter as RoutesContract.
 */
package app.routes.di

import android.app.Application
import android.content.res.Resources
import dagger.Module
import dagger.Provides
import config.AppConfiguration
import configuration.BackendConfigurationInteractor
import app.booking.RideViewModel
import persistence.UserAccountPersisterHelper
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.features.routes.view.RouteResultsView
import app.routes.CardTypeToIconMapper
import io.dortatia.connect.utils.IntentHelper
import io.dortatia.connect.analytics.AnalyticsSender
import app.timepicker.mapper.CalendarMapper
import io.dortatia.connect.utils.Clock
import app.payments.PaymentRepository
import app.routes.CalendarDateMapper
import app.routes.IntermodalDisclaimerMapper
import app.routes.RouteDisclaimerMapper
import app.routes.RouteModelMapper
import app.routes.SegmentVerticalModelMapper
import app.routes.RoutesContract
import app.routes.RoutesPresenter

/**
 * The view is captured per module instance, and provideRoutesView returns that same object on
 * every request.
 */
@Module
class RoutesModule(private val routesView: RouteResultsView) {

    /**
     * The mapper is returned as the generic BaseRouteResultsMapper<List<RouteModel>>, so injection
     * sites ask for that type, not RouteModelMapper. SegmentVerticalModelMapper is constructed
     * inline from resources rather than injected, so Resources is its only input.
     */
    @Provides
    fun provideRouteResultsMapper(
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
        application: Application
    ): BaseRouteResultsMapper<List<RouteModel>> =
        RouteModelMapper(
            resources = resources,
            analyticsSender = analyticsSender,
            userAccountPersisterHelper = userAccountPersisterHelper,
            cardTypeToIconMapper = cardTypeToIconMapper,
            segmentsVerticalModelMapper = SegmentVerticalModelMapper(resources),
            mainScreenInteractor = mainScreenInteractor,
            paymentsInteractor = paymentsInteractor,
            backendConfigurationInteractor = backendConfigurationInteractor,
            appConfiguration = appConfiguration,
            intentHelper = intentHelper,
            clock = clock,
            application = application)

    /**
     * There is no scope annotation, so every injection point receives a new
     * RouteDisclaimerMapper.
     */
    @Provides
    fun provideRoutesInteractor(application: Application, resources: Resources, clock: Clock)
        : RouteDisclaimerMapper = RouteDisclaimerMapper(application, resources, clock)

    /**
     * There is no explicit return type, so Dagger binds the inferred IntermodalDisclaimerMapper.
     * Changing the type that the constructor call produces changes the binding key.
     */
    @Provides
    fun provideIntermodalDisclaimerMapper(application: Application, resources: Resources, clock: Clock, paymentsInteractor: PaymentRepository,
        cardTypeToIconMapper: CardTypeToIconMapper, userAccountPersisterHelper: UserAccountPersisterHelper) =
        IntermodalDisclaimerMapper(application, resources, clock, paymentsInteractor, cardTypeToIconMapper, userAccountPersisterHelper)

    /**
     * Binds the String form of CalendarMapper to CalendarDateMapper. The method name has no effect
     * on which type is provided.
     */
    @Provides
    fun provideStringProvider(): CalendarMapper<String> = CalendarDateMapper()

    /**
     * Dagger constructs RoutesPresenter itself and hands it out under RoutesContract.
     */
    @Provides
    fun provideRoutesContract(routesPresenter: RoutesPresenter): RoutesContract = routesPresenter

    @Provides
    fun provideRoutesView(): RouteResultsView = routesView
}
