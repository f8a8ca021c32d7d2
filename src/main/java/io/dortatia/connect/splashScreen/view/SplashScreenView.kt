package io.dortatia.connect.splashScreen.view

import android.content.Intent
import android.os.Bundle
import io.dortatia.connect.data.userAccount.login.User

/**
 * What the splash presenter asks of the splash screen: which splash to show and where to go next.
 */
interface SplashScreenView {

    fun openActivity(intent: Intent)

    fun openExternalAuthScreen()

    fun openMainScreen(extras: Bundle?)

    fun openWelcomeScreen()

    fun saveTapCustomerId(id: String)

    fun saveUserData(user: User)

    fun showNonAnimatedSplash()

    fun showAnimatedSplash(splashAnimationJson: String)

    fun showAnimatedSplash(animationResId: Int)
}
