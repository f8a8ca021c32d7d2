// Stand-in for the device's part of the Robolectric host: the Play Services app that a phone has
// and the host lacks. The app itself is the real ConnectApplication; only the device's answer to
// "are Play Services available?" is supplied here. Named in robolectric.properties.
package stubs.host

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.dortatia.connect.base.ConnectApplication

class HostConnectApplication : ConnectApplication() {
    override fun googleApiAvailability(): GoogleApiAvailability = DevicePlayServices()
}

/** The device's Play Services: installed and up to date. */
class DevicePlayServices : GoogleApiAvailability() {
    override fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    override fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
}
