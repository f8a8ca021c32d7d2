package app.compose.layout

import androidx.compose.runtime.Composable

/**
 * Composition scope that can compose content per slot during measurement.
 */
interface SubcomposeScope : LayoutScope {
    /**
     * Returns the measurables produced by composing content under slotId.
     */
    fun subcompose(slotId: Any?, content: @Composable () -> Unit): List<Measurable>
}
