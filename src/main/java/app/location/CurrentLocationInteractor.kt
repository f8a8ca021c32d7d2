package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import io.reactivex.Observable

/**
 * The device's position from the platform LocationManager, where the user allowed location.
 */
class CurrentLocationInteractor(
    private val context: Context,
    private val settings: LocationSettingsManager = LocationSettingsManager(context)
) {
    private val manager get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The freshest last known position of the enabled providers, or null. */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(): Location? {
        if (!settings.hasPermission()) return null
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    /** The last known position, then every update, until disposed. */
    @SuppressLint("MissingPermission")
    fun observeCurrentLocation(): Observable<Location> = Observable.create { emitter ->
        if (!settings.hasPermission()) return@create emitter.onComplete()
        getLastKnownLocation()?.let { emitter.onNext(it) }
        val listener = LocationListener { emitter.onNext(it) }
        manager.getProviders(true).forEach { manager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
        emitter.setCancellable { manager.removeUpdates(listener) }
    }
}
