package app.compose.layout

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.unit.Constraints

/**
 * The element that [layout] appends: measures its content with the given lambda. (Compose's own class of
 * this name is internal to compose-ui, so it is written here.)
 */
internal class LayoutModifierImpl(
    measure: MeasureScope.(Measurable, Constraints) -> MeasureResult,
    inspectorInfo: InspectorInfo.() -> Unit
) : LayoutModifier, InspectorValueInfo(inspectorInfo) {
    private val measureBlock = measure

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult =
        measureBlock(measurable, constraints)
}
