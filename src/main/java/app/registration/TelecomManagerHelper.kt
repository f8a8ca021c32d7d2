package app.registration

import android.content.Context
import android.telephony.TelephonyManager

/**
 * The country the device is in, as an upper-case ISO code ("DE"), from the mobile network or
 * else the SIM card; empty when neither is known.
 */
class TelecomManagerHelper(private val context: Context) {

    fun getCountryName(): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            ?: return ""
        val iso = telephonyManager.networkCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: telephonyManager.simCountryIso.orEmpty()
        return iso.uppercase()
    }
}
