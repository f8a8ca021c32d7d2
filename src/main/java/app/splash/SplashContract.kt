package app.splash

import android.os.Bundle

/**
 * What the splash screen asks of its presenter.
 */
interface SplashContract {

    fun onCreate(savedInstanceState: Bundle?)

    fun onSplashFinished()

    fun onDestroy()
}
