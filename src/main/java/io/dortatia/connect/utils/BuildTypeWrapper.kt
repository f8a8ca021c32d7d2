package io.dortatia.connect.utils

import android.app.Application
import android.content.pm.ApplicationInfo

/** The build type's switches: a debuggable build logs request and response bodies. */
class BuildTypeWrapper(private val application: Application) {

    fun enableLogs(): Boolean = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
