/*
 * Snaps after two events: when a finger drag ends (touch up or cancel) and when a nested scroll
 * from a child stops. In both cases snap() moves only if the position lies strictly between the
 * two ends.
 */
package io.dortatia.connect.utils.ui

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView that, when a drag ends between the top and the bottom, snaps to whichever
 * end is nearer.
 */
class SnappingNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Covers scrolls driven by nested children, which may not pass through onTouchEvent.
     */
    override fun onStopNestedScroll(target: android.view.View, type: Int) {
        super.onStopNestedScroll(target, type)
        snap()
    }

    override fun onTouchEvent(ev: android.view.MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        if (ev.actionMasked == android.view.MotionEvent.ACTION_UP || ev.actionMasked == android.view.MotionEvent.ACTION_CANCEL) {
            snap()
        }
        return handled
    }

    private fun snap() {
        val child = getChildAt(0) ?: return
        // Worked example: a child 1500 px tall in a 1000 px view gives maxScroll 500. At scrollY
        // 200 it snaps to 0; at 250 or 300 it snaps to 500, because 250 is not below 500 / 2.
        val maxScroll = (child.height - height).coerceAtLeast(0)
        // 0 and maxScroll are excluded, so a view already at an end starts no scroll. When the
        // child fits, maxScroll is 0 and the range is empty.
        if (scrollY in 1 until maxScroll) {
            smoothScrollTo(0, if (scrollY < maxScroll / 2) 0 else maxScroll)
        }
    }
}
