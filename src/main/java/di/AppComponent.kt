package di

import android.app.Application
import android.content.res.Resources
import com.google.android.gms.common.GoogleApiAvailability
import dagger.Component
import javax.inject.Singleton
import network.NetworkModule

/**
 * The application component. Each screen's component depends on it and reads the application-wide
 * objects through the provision methods below and those of the interfaces it extends (one per area).
 */
@Singleton
@Component(modules = [ApplicationModule::class, BaseModule::class, DataModule::class, NetworkModule::class, BookingModule::class, app.ride.RideDataModule::class])
interface AppComponent : NetProvisions, BaseProvisions, MainScreenProvisions, SideProvisions, RideProvisions {

    fun application(): Application

    fun resources(): Resources

    fun googleApiAvailability(): GoogleApiAvailability
}
