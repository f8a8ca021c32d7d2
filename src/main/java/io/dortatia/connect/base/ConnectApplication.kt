package io.dortatia.connect.base

import android.app.Application
import android.content.Context

/**
 * The application. Keeps the application context for code that has no other way to reach it.
 */
open class ConnectApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
    }

    companion object {
        lateinit var context: Context
        private lateinit var instance: ConnectApplication

        @JvmStatic
        fun appContext(): Context = context

        @JvmStatic
        @JvmName("obtainContext")
        fun getContext(): Context = context

        @JvmStatic
        fun getInstance(): ConnectApplication = instance
    }
}
