package app.location

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import io.reactivex.Observable

/**
 * Whether the app may use the device's location: the user granted the permission and location
 * is switched on.
 */
class LocationSettingsManager(private val context: Context) {

    fun hasPermission(): Boolean =
        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    fun isLocationEnabled(): Boolean =
        hasPermission() && (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled

    /** The current state, then each change of the location switch, until disposed. */
    fun observeLocationEnabled(): Observable<Boolean> = Observable.create<Boolean> { emitter ->
        emitter.onNext(isLocationEnabled())
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = emitter.onNext(isLocationEnabled())
        }
        context.registerReceiver(receiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        emitter.setCancellable { context.unregisterReceiver(receiver) }
    }.distinctUntilChanged()
}
