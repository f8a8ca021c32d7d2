package io.dortatia.connect.utils.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import cgc.saudi.R

/**
 * The app's action button. While a request runs it shows a loading text and takes no taps
 * (showLoading / hideLoading, also called showProgress / hideProgress); show and hide slide it in
 * from and out to the bottom.
 */
class SlidingAnimationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var textBeforeLoading: CharSequence? = null
    private var enabledBeforeLoading = true

    val isLoading: Boolean
        get() = textBeforeLoading != null

    fun showLoading() {
        if (isLoading) return
        enabledBeforeLoading = isEnabled
        isEnabled = false
        val shownText = text
        text = context.getString(R.string.loading)
        textBeforeLoading = shownText
    }

    /** While loading the button stays off; the state set meanwhile is the one hideLoading restores. */
    override fun setEnabled(enabled: Boolean) {
        if (isLoading) enabledBeforeLoading = enabled else super.setEnabled(enabled)
    }

    /** While loading the button shows the loading text; the text set meanwhile is the one hideLoading shows. */
    override fun setText(text: CharSequence?, type: BufferType?) {
        if (isLoading) textBeforeLoading = text ?: "" else super.setText(text, type)
    }

    fun hideLoading() {
        val savedText = textBeforeLoading ?: return
        textBeforeLoading = null
        text = savedText
        isEnabled = enabledBeforeLoading
    }

    fun showProgress() = showLoading()

    fun hideProgress() = hideLoading()

    /** Slides the button up into view. */
    fun show() {
        if (visibility == View.VISIBLE && translationY == 0f) return
        visibility = View.VISIBLE
        translationY = height.toFloat()
        animate().translationY(0f).setDuration(SLIDE_DURATION).start()
    }

    /** Slides the button down out of view and then hides it. */
    fun hide() {
        if (visibility != View.VISIBLE) return
        animate().translationY(height.toFloat()).setDuration(SLIDE_DURATION)
            .withEndAction { visibility = View.GONE }
            .start()
    }

    private companion object {
        const val SLIDE_DURATION = 200L
    }
}
