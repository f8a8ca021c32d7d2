package io.dortatia.connect.mainScreen.features.bubbles.model

import android.text.SpannableStringBuilder
import android.view.accessibility.AccessibilityNodeInfo

/** The quick actions the bubbles row offers on the start screen. */
enum class BubbleType { DEPARTURE_TIME, RIDE_OPTIONS, UPCOMING_RIDES }

/** One bubble: its action, text, icon and an optional indicator (e.g. a count). */
data class BubbleModel(
    val type: BubbleType,
    val text: SpannableStringBuilder,
    val contentDescription: String,
    val iconResource: Int,
    val indicatorText: String? = null,
    val accessibilityAction: AccessibilityNodeInfo.AccessibilityAction? = null
)
