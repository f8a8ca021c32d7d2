/*
 * On the first press, enables firstEditText and gives it focus, then lets the touched view handle
 * the event as usual; with no view, the touch counts as consumed.
 */
package io.dortatia.connect.subscription.view

import android.view.MotionEvent
import android.view.View
import app.ui.binding.DistanceSubscriptionBinding

class DestinationTouchListener(private val binding: DistanceSubscriptionBinding) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            binding.firstEditText.isEnabled = true
            binding.firstEditText.requestFocus()
        }
        return v?.onTouchEvent(event) ?: true
    }
}
