package base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import helpers.ViewHelper

/**
 * A main-screen feature view (a layout placed in the main screen). The members with a View
 * receiver are called by the layout on itself; show, hide and onDestroy are called by the screen
 * that hosts it.
 */
interface BaseView {

    /** The feature's layout resource; 0 when the layout inflates its own binding. */
    fun View.layoutResId(): Int = 0

    /** Builds the feature's Dagger component and injects the layout. */
    fun View.injectDependencies() {}

    /** Runs once the layout is set up. */
    fun View.onAttach() {}

    /** The item selected when nothing else is; View.NO_ID for none. */
    fun View.getDefaultItemId(): Int = View.NO_ID

    /** Sets the layout up: its dependencies are injected. */
    fun View.attachToView(context: Context) {
        injectDependencies()
    }

    /** The activity the layout is shown in, or null when its context is not an activity's. */
    fun View.findActivity(): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** What the feature's Dagger component takes from the screen that hosts the layout. */
    fun View.getViewHelper(): ViewHelper = ViewHelper.of(this)

    fun show() {
        (this as View).visibility = View.VISIBLE
    }

    fun hide() {
        (this as View).visibility = View.GONE
    }

    /** Called when the hosting screen is destroyed: stop the presenter here. */
    fun onDestroy() {}
}
