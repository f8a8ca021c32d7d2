package io.dortatia.connect.base

import android.app.Application
import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability
import di.AppComponent
import di.ApplicationModule
import di.DaggerAppComponent

/**
 * The Application named in the manifest: builds the application-wide Dagger component that every
 * screen's component depends on, and keeps the static context the older screens read.
 */
open class ConnectApplication : Application() {

    lateinit var applicationComponent: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        applicationComponent = DaggerAppComponent.builder()
            .applicationModule(ApplicationModule(this, googleApiAvailability()))
            .build()
    }

    /** Play Services of the device the app runs on. */
    protected open fun googleApiAvailability(): GoogleApiAvailability = GoogleApiAvailability.getInstance()

    companion object {
        private lateinit var instance: ConnectApplication

        @get:JvmName("context")
        lateinit var context: Context
            private set

        @JvmStatic
        fun appContext(): Context = context

        @JvmStatic
        fun getInstance(): ConnectApplication = instance

        @JvmStatic
        fun getContext(): Context = context
    }
}
