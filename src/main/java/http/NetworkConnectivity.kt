package http

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

/** Whether the device currently has a network connection. */
class NetworkConnectivity(private val application: Application) {

    fun isConnected(): Boolean {
        val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetwork != null
    }
}
