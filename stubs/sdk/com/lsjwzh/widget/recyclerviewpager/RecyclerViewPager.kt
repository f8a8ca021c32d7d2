// Stand-in for RecyclerViewPager (com.lsjwzh:recyclerviewpager), which no registry here serves: a
// RecyclerView that settles on one page at a time and tells listeners when the page changes.
// (Kotlin, not Java: kapt's javac does not see the AAR classes this one extends.)
package com.lsjwzh.widget.recyclerviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

open class RecyclerViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    fun interface OnPageChangedListener {
        fun OnPageChanged(oldPosition: Int, newPosition: Int)
    }

    private val snapHelper = PagerSnapHelper()
    private val listeners = mutableListOf<OnPageChangedListener>()
    private var currentPosition = NO_POSITION

    init {
        snapHelper.attachToRecyclerView(this)
    }

    fun addOnPageChangedListener(listener: OnPageChangedListener) {
        listeners.add(listener)
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        pageSelected(position)
    }

    /** The page counts as selected once a scroll settles on it. */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        val manager = layoutManager ?: return
        if (state != SCROLL_STATE_IDLE) return
        snapHelper.findSnapView(manager)?.let { pageSelected(getChildAdapterPosition(it)) }
    }

    private fun pageSelected(position: Int) {
        val count = adapter?.itemCount ?: return
        if (position == currentPosition || position !in 0 until count) return
        val old = currentPosition
        currentPosition = position
        listeners.toList().forEach { it.OnPageChanged(old, position) }
    }
}
