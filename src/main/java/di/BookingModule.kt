/*
 * Builds the booking objects once per application component and wires them into each other: the
 * places history and current location feed PlacesViewModel, and all of them, with payment, account
 * and analytics objects from other modules, feed the TripPlanner behind RideViewModel. Because
 * every binding is @Singleton, every screen that injects RideViewModel or PlacesViewModel shares
 * the same instance and its state.
 */
package di

import android.app.Application
import app.analytics.FirebaseAnalyticsWrapper
import app.api.ApiClient
import app.booking.PlacesHistoryInteractor
import app.booking.PlacesHistoryInteractorImpl
import app.booking.PlacesViewModel
import app.booking.PlacesViewModelImpl
import app.booking.RideViewModel
import app.booking.TripPlanner
import app.connect.ConnectRepository
import app.location.CurrentLocationInteractor
import app.location.LocationSettingsManager
import app.payments.PaymentRepository
import configuration.BackendConfigurationInteractor
import io.dortatia.connect.analytics.AnalyticsSender
import persistence.Persister
import persistence.UserAccountPersisterHelper
import booking.BookingInteractor
import booking.BookingInteractorImpl
import braintree.BraintreeWrapper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/** Application-wide booking bindings of the main screen's area. */
@Module
class BookingModule {

    /**
     * ApiClient is the only input; the same singleton is also injected into UserAccountInteractor
     * by DataModule.
     */
    @Provides
    @Singleton
    fun provideBookingInteractor(apiClient: ApiClient): BookingInteractor = BookingInteractorImpl(apiClient)

    /**
     * Built with no arguments; as a singleton, the one instance is handed to TripPlanner.
     */
    @Provides
    @Singleton
    fun provideBraintreeWrapper(): BraintreeWrapper = BraintreeWrapper()

    /**
     * Built on the Persister from DataModule, which wraps the "tapCustomer" preferences.
     */
    @Provides
    @Singleton
    fun providePlacesHistoryInteractor(persister: Persister): PlacesHistoryInteractor = PlacesHistoryInteractorImpl(persister)

    /**
     * Takes the application rather than an activity.
     */
    @Provides
    @Singleton
    fun provideCurrentLocationInteractor(application: Application): CurrentLocationInteractor =
        CurrentLocationInteractor(application)

    /**
     * LocationSettingsManager is created here and not bound, so PlacesViewModel holds the only
     * instance; the same CurrentLocationInteractor and history interactor are shared with
     * RideViewModel.
     */
    @Provides
    @Singleton
    fun providePlacesViewModel(
        application: Application,
        connectRepository: ConnectRepository,
        currentLocationInteractor: CurrentLocationInteractor,
        placesHistoryInteractor: PlacesHistoryInteractor
    ): PlacesViewModel =
        PlacesViewModelImpl(connectRepository, LocationSettingsManager(application), currentLocationInteractor, placesHistoryInteractor)

    /** The trip being planned and booked, shared by every feature of the main screen. */
    @Provides
    @Singleton
    fun provideRideViewModel(
        apiClient: ApiClient,
        connectRepository: ConnectRepository,
        placesViewModel: PlacesViewModel,
        placesHistoryInteractor: PlacesHistoryInteractor,
        backendConfigurationInteractor: BackendConfigurationInteractor,
        bookingInteractor: BookingInteractor,
        currentLocationInteractor: CurrentLocationInteractor,
        paymentRepository: PaymentRepository,
        braintreeWrapper: BraintreeWrapper,
        userAccountPersisterHelper: UserAccountPersisterHelper,
        analyticsSender: AnalyticsSender,
        firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper,
        persister: Persister
    ): RideViewModel = TripPlanner(
        apiClient, connectRepository, placesViewModel, placesHistoryInteractor, backendConfigurationInteractor,
        bookingInteractor, currentLocationInteractor, paymentRepository, braintreeWrapper, userAccountPersisterHelper,
        analyticsSender, firebaseAnalyticsWrapper, persister
    )
}
