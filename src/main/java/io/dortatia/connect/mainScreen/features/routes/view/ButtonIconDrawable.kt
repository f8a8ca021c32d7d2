package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Context
import android.graphics.drawable.LayerDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** A button's inline icon: the drawable at its own size, ready for an ImageSpan. */
class ButtonIconDrawable(context: Context, @DrawableRes iconResId: Int) :
    LayerDrawable(arrayOf(ContextCompat.getDrawable(context, iconResId)!!)) {
    init {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }
}
