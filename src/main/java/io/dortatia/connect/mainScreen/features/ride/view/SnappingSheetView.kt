package io.dortatia.connect.mainScreen.features.ride.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import route.display.BottomSheetState
import kotlin.math.abs

/**
 * A bottom sheet made of a scroll view: its content starts with a transparent area, and the
 * scroll offset is how far the sheet is pulled up. When a drag or fling ends it settles on the
 * nearest of three snap offsets (collapsed, half expanded, expanded).
 */
class SnappingSheetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    private var snapPoints = intArrayOf(0, 0, 0)
    private var touchEnabled = true
    private var dragging = false
    private val scrolls = PublishSubject.create<Int>()
    private val states = BehaviorSubject.createDefault(BottomSheetState.COLLAPSED)

    val scrollObservable: Observable<Int> get() = scrolls.hide()
    val snappingStateObservable: Observable<BottomSheetState> get() = states.distinctUntilChanged()

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    /** Scroll offsets of the collapsed, half-expanded and expanded states, ascending. */
    fun setSnapPoints(collapsed: Int, halfExpanded: Int, expanded: Int) {
        snapPoints = intArrayOf(collapsed, halfExpanded, expanded)
    }

    fun collapse() = snapTo(0)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = touchEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!touchEnabled) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> dragging = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                val handled = super.onTouchEvent(ev)
                snapToNearest()
                return handled
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun fling(velocityY: Int) {
        // A fling goes to the next snap point in its direction instead of coasting.
        val current = scrollY
        val index = if (velocityY > 0) snapPoints.indexOfFirst { it > current } else snapPoints.indexOfLast { it < current }
        if (index >= 0) snapTo(index) else snapToNearest()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrolls.onNext(t)
    }

    private fun snapToNearest() {
        val index = snapPoints.indices.minByOrNull { abs(snapPoints[it] - scrollY) } ?: return
        snapTo(index)
    }

    private fun snapTo(index: Int) {
        smoothScrollTo(0, snapPoints[index])
        states.onNext(STATES[index])
    }

    companion object {
        private val STATES = arrayOf(BottomSheetState.COLLAPSED, BottomSheetState.HALF_EXPANDED, BottomSheetState.EXPANDED)
    }
}
