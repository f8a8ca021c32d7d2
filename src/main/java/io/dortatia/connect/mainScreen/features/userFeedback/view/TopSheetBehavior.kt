package io.dortatia.connect.mainScreen.features.userFeedback.view

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A sheet attached to the top edge: expanded it sits at its place, collapsed it is moved up out
 * of sight. State changes are animated and reported to the callback.
 */
class TopSheetBehavior<V : View> : CoordinatorLayout.Behavior<V>() {

    interface TopSheetCallback {
        fun onSlide(bottomSheet: View, slideOffset: Float, isOpening: Boolean?)
        fun onStateChanged(bottomSheet: View, newState: Int)
    }

    private var view: V? = null
    private var callback: TopSheetCallback? = null

    var state: Int = STATE_COLLAPSED
        set(value) {
            if (field == value) return
            field = value
            val sheet = view ?: return
            val target = if (value == STATE_EXPANDED) 0f else -(sheet.height.takeIf { it > 0 } ?: sheet.resources.displayMetrics.heightPixels).toFloat()
            sheet.animate().translationY(target).withEndAction { callback?.onStateChanged(sheet, value) }.start()
        }

    fun setTopSheetCallback(callback: TopSheetCallback?) {
        this.callback = callback
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        if (state == STATE_COLLAPSED && child.translationY == 0f) child.translationY = -child.height.toFloat()
        return true
    }

    companion object {
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4

        /** The behavior of a direct child of a CoordinatorLayout, set on it when it has none. */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): TopSheetBehavior<V> {
            val params = view.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = params.behavior as? TopSheetBehavior<V> ?: TopSheetBehavior<V>().also { params.behavior = it }
            behavior.view = view
            return behavior
        }
    }
}
