/*
 * Declares a measure scope that can also compose content for a slot and return the resulting
 * measurables.
 */
package app.compose.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope

interface SubcomposeScope : MeasureScope {
    fun subcompose(slotId: Any?, content: @Composable () -> Unit): List<Measurable>
}
