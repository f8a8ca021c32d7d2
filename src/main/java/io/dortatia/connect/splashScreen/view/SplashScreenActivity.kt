/*
 * Launch activity that acts as the view for an injected presenter, which decides which splash to
 * show, what user data to store and which screen to open next. onCreate injects the Dagger
 * component first, hands the launch extras to the presenter, and then opens the private
 * "tapCustomer" preferences and their editor. The static splash reports completion to the
 * presenter at once, while the animated splash reports it only after the animation ends. The save
 * callbacks write to the shared editor, so they depend on onCreate having assigned it.
 */
package io.dortatia.connect.splashScreen.view

import android.animation.Animator
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import cgc.saudi.R
import app.ui.binding.SplashScreenBinding
import di.ActivityModule
import splash.DaggerSplashComponent
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.data.Location
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity
import app.splash.SplashContract
import splash.SplashModule
import java.util.UUID
import javax.inject.Inject

class SplashScreenActivity : BaseActivity(), SplashScreenView {

    /**
     * Set by injectDependencies, so it can only be touched after onCreate has called that method.
     */
    @Inject
    lateinit var splashPresenter: SplashContract
    /**
     * Lazy, so the layout is inflated only when the animated splash first uses it; the static
     * splash path never inflates it.
     */
    private val binding: SplashScreenBinding by lazy { SplashScreenBinding.inflate(LayoutInflater.from(this)) }

    lateinit var sharedPreferences: SharedPreferences

    private var info = false

    /**
     * Only the end event acts; a cancelled animation does not report completion to the presenter.
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            splashPresenter.onSplashFinished()
        }

        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
    }

    /**
     * Shared by both save methods; each write is committed with apply, which does not block the
     * caller.
     */
    lateinit var editor: SharedPreferences.Editor


    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen; extras
         * are copied only when they are non-null.
         */
        fun createIntent(context: Context, extras: Bundle?) = Intent(context, SplashScreenActivity::class.java)
            .apply {
                flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
                extras?.let {
                    putExtras(it)
                }
            }
    }

    private fun injectDependencies() {
        DaggerSplashComponent.builder()
            .applicationComponent(getApplicationComponent())
            .splashModule(SplashModule(this))
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()

        Log.d(TAG, "the notification info : $info")

        System.out.print(
        "PACKAGE: cgc.saudi"
        )

        // Extras may be null when the activity is launched without any. If the presenter calls a
        // save method synchronously here, editor is not yet assigned, because that happens on the
        // next lines.
        splashPresenter.onCreate(this@SplashScreenActivity.intent.extras)
        sharedPreferences = this@SplashScreenActivity.getSharedPreferences("tapCustomer", MODE_PRIVATE)
        editor = sharedPreferences.edit()
    }

    override fun onDestroy() {
        super.onDestroy()
        splashPresenter.onDestroy()
    }

    override fun openActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun openExternalAuthScreen() {
        openIntent(ExternalAuthActivity.createIntent(this))
    }

    override fun openMainScreen(extras: Bundle?) {
        openIntent(MainScreenActivity.createIntent(this, extras))
    }

    override fun openWelcomeScreen() {
        openIntent(WelcomeActivity.createIntent(this))
    }

    private fun openIntent(intent: Intent) {
        this@SplashScreenActivity.startActivity(intent)
    }

    /**
     * Stored under "tapCustomerId", replacing any earlier value.
     */
    override fun saveTapCustomerId(id:String) {
        System.out.println("TAP CUSTOMER ID: $id")
        editor.putString("tapCustomerId",id).apply()
    }

    override fun saveUserData(user: User) {
        val location = Location()

        val wallet = user.userWallet
        System.out.println("SPLASH CUR: ${wallet?.currency}")
        System.out.println("SPLASH walletId: ${wallet?.resourceId}")
        System.out.println("SESSIONID ${UUID.randomUUID()}")
        System.out.println("location of user: ${location.address}")

        editor.apply {
            putString("user_id", user.id)
            putString("authenticationToken", user.authenticationToken)
            putString("email", user.email)
            putString("firstName", user.firstName)
            putString("lastName", user.lastName)
            putString("phoneNumber", user.confirmedPhoneNumber)
            putString("walletId", wallet?.resourceId)
            // With a null wallet, the other wallet keys are written as null, but this key is
            // written as the text "null", because toString is called on the null balance.
            putString("walletBalance", wallet?.balance.toString())
            putString("currency", wallet?.currency)
            putString("customerResourceId", user.customer?.resourceId)
            putString("createdBy",user.customer?.createdBy)
            apply()
        }
    }

    /**
     * The static path sets only the window background, with no content view, and moves on to the
     * next step at once.
     */
    override fun showNonAnimatedSplash() {
        window.setBackgroundDrawableResource(R.drawable.splash_screen)
        splashPresenter.onSplashFinished()
    }

    /**
     * Same as the resource-id overload except that the animation comes from a raw JSON string.
     */
    override fun showAnimatedSplash(splashAnimationJson: String) {
        setupAnimatedSplash()
        binding.animationView.setAnimationFromJson(splashAnimationJson)
        binding.animationView.playAnimation()
    }

    override fun showAnimatedSplash(animationResId: Int) {
        setupAnimatedSplash()
        binding.animationView.setAnimation(animationResId)
        binding.animationView.playAnimation()
    }

    /**
     * Must run before playAnimation so the end listener is attached; each call adds the listener
     * again.
     */
    private fun setupAnimatedSplash() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.background_splash)
        setContentView(binding.root)
        binding.animationView.addAnimatorListener(animatorListener)
    }
    private fun showSettingDialog(){
        val builder= DialogBuilder(this,
            R.style.MaterialAlertDialog_Material3
        )
        builder.setTitle("Notification Permission").setMessage("Notification permission is required, Please allow notification permission from setting")
            .setPositiveButton("Ok") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package:" URI opens this app's own details page in system settings.
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            }.setNegativeButton("Ok", null).show()}
}
