// Stand-in for Anko Commons (org.jetbrains.anko:anko-commons), which no registry here serves: the
// dimension helpers the app calls, converting with the context's display metrics.
package org.jetbrains.anko

import android.content.Context
import androidx.annotation.DimenRes

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dimen(@DimenRes resource: Int): Int = resources.getDimensionPixelSize(resource)
