package di

import android.app.Application
import android.content.res.Resources
import com.google.android.gms.common.GoogleApiAvailability
import dagger.Module
import dagger.Provides

/**
 * Application-wide bindings that come from the Android host: the application, its resources and the
 * device's Play Services.
 */
@Module
class ApplicationModule(
    private val application: Application,
    private val googleApiAvailability: GoogleApiAvailability
) {

    @Provides
    fun provideApplication(): Application = application

    @Provides
    fun provideResources(): Resources = application.resources

    @Provides
    fun provideGoogleApiAvailability(): GoogleApiAvailability = googleApiAvailability
}
