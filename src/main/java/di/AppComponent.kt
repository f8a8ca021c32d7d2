package di

import android.app.Application
import android.content.res.Resources
import com.google.android.gms.common.GoogleApiAvailability
import dagger.Component
import javax.inject.Singleton

/**
 * The application component. Each screen's component depends on it and reads the application-wide
 * objects through the provision methods below and those of the interfaces it extends (one per area).
 */
@Singleton
@Component(modules = [ApplicationModule::class, BaseModule::class])
interface AppComponent : BaseProvisions {

    fun application(): Application

    fun resources(): Resources

    fun googleApiAvailability(): GoogleApiAvailability
}
