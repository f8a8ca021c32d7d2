/*
 * Keeps a scrolling sheet at one of three scroll offsets. The offsets and the expanded threshold
 * are set from outside. Releasing a drag snaps the sheet to the offset nearest the current scroll.
 * Scroll positions and the resulting snap state are published as streams, and touch handling can
 * be switched off as a whole.
 */
package io.dortatia.connect.mainScreen.features.dalroBex.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import route.display.BottomSheetState

/**
 * A scrolling sheet that rests at one of three heights (hidden, half, collapsed peek) and reports its
 * scroll position and the height it snapped to.
 */
class SnappingSheet @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {

    /**
     * Emits each new vertical scroll offset; only observers subscribed at the time receive it.
     */
    private val scrolls = PublishSubject.create<Int>()
    /**
     * Starts as COLLAPSED and replays its latest state to new subscribers; the public stream drops
     * repeats of the same state.
     */
    private val states = BehaviorSubject.createDefault(BottomSheetState.COLLAPSED)
    private var touchEnabled = true
    private var hiddenOffset = 0
    private var halfOffset = 0
    private var collapsedOffset = 0
    private var bubbleScrollTrigger = 0

    val scrollObservable: Observable<Int> get() = scrolls.hide()
    val snappingStateObservable: Observable<BottomSheetState> get() = states.distinctUntilChanged()

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    /** The scroll offsets of the hidden, half-expanded and collapsed positions. */
    fun setPeekHeights(hidden: Int, half: Int, collapsed: Int) {
        hiddenOffset = hidden
        halfOffset = half
        collapsedOffset = collapsed
    }

    /** The scroll offset past which the sheet counts as expanded. */
    fun setBubbleScrollTrigger(trigger: Int) {
        bubbleScrollTrigger = trigger
    }

    fun collapse() {
        smoothScrollTo(0, hiddenOffset)
        states.onNext(BottomSheetState.COLLAPSED)
    }

    /**
     * While touch is disabled the sheet neither intercepts its children's touches nor scrolls or
     * snaps.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = touchEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!touchEnabled) return false
        val handled = super.onTouchEvent(ev)
        // Snapping waits for the finger to lift or the gesture to be cancelled, so the drag itself
        // scrolls freely.
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) snap()
        return handled
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrolls.onNext(t)
    }

    private fun snap() {
        // The nearest offset wins, and on a tie the first in this order wins. Example: hidden 0,
        // collapsed 200, half 600 and scrollY 380 give distances 380, 180 and 220, so the sheet
        // snaps to 200.
        val target = listOf(hiddenOffset, collapsedOffset, halfOffset).minByOrNull { Math.abs(it - scrollY) } ?: return
        smoothScrollTo(0, target)
        states.onNext(
            when {
                // The threshold counts only when positive. With a threshold of 500, snapping to a
                // half offset of 600 reports EXPANDED rather than HALF_EXPANDED.
                target >= bubbleScrollTrigger && bubbleScrollTrigger > 0 -> BottomSheetState.EXPANDED
                // When half and collapsed share an offset, landing there reports COLLAPSED.
                // Landing on the hidden offset also falls through to COLLAPSED.
                target == halfOffset && halfOffset != collapsedOffset -> BottomSheetState.HALF_EXPANDED
                else -> BottomSheetState.COLLAPSED
            }
        )
    }
}
