package helpers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import app.dialog.DialogManager
import di.AppComponent
import io.dortatia.connect.utils.IntentHelper

/**
 * What a main-screen feature's Dagger component depends on: the application-wide objects plus the
 * hosting activity's own (the activity, its DialogManager, its IntentHelper). The hosting
 * activity's component implements it, and the activity hands it out through Host.
 */
interface ViewHelper : AppComponent {

    fun activity(): Activity

    fun dialogManager(): DialogManager

    fun intentHelper(): IntentHelper

    /** An activity that hosts feature views. */
    interface Host {
        val viewHelper: ViewHelper
    }

    companion object {
        /** The ViewHelper of the activity the view is shown in. */
        fun of(view: View): ViewHelper {
            var context: Context? = view.context
            while (context is ContextWrapper) {
                if (context is Host) return context.viewHelper
                context = context.baseContext
            }
            throw IllegalStateException("${view.javaClass.simpleName} is not shown in a ViewHelper.Host activity")
        }
    }
}
