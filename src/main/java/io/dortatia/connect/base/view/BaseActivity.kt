package io.dortatia.connect.base.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import di.AppComponent
import io.dortatia.connect.base.ConnectApplication

/**
 * Base of the app's activities: gives them the application's Dagger component and a blocking
 * progress indicator.
 */
open class BaseActivity : AppCompatActivity() {

    private var progressDialog: Dialog? = null

    /** The application-wide component that the screens' components depend on. */
    @get:JvmName("applicationComponentProperty")
    val applicationComponent: AppComponent
        get() = (application as ConnectApplication).applicationComponent

    fun getApplicationComponent(): AppComponent = applicationComponent

    /** Shows a non-cancelable spinner over the screen until hideProgress. */
    open fun showProgress() {
        if (progressDialog?.isShowing == true || isFinishing || isDestroyed) return
        progressDialog = Dialog(this).apply {
            setContentView(ProgressBar(this@BaseActivity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            show()
        }
    }

    open fun hideProgress() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        progressDialog = null
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }
}
