package di

import app.api.ApiClient
import booking.BookingInteractor
import booking.BookingInteractorImpl
import braintree.BraintreeWrapper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/** Application-wide booking bindings of the main screen's area (helper main). */
@Module
class BookingModule {

    @Provides
    @Singleton
    fun provideBookingInteractor(apiClient: ApiClient): BookingInteractor = BookingInteractorImpl(apiClient)

    @Provides
    @Singleton
    fun provideBraintreeWrapper(): BraintreeWrapper = BraintreeWrapper()
}
