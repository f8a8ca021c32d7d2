/*
 * A RecyclerView that still runs its own touch handling but reports every touch as not consumed.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class TouchIgnoringRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        super.onTouchEvent(motionEvent)
        // Returning false tells the parent the event went unhandled; after a down event, the rest
        // of that gesture is not sent here.
        return false
    }
}
