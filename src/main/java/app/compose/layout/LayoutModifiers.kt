/*
 * Adds a custom measure step to a modifier chain by appending a LayoutModifierImpl that holds the
 * given measure lambda. When debug inspector info is enabled, it also adds an inspector entry
 * named "layout" that exposes the lambda.
 */
package app.compose.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.unit.Constraints

fun Modifier.layout(
    measure: MeasureScope.(measurable: Measurable, constraints: Constraints) -> MeasureResult
) =
    this.then(
        LayoutModifierImpl(
            measure = measure,
            inspectorInfo =
                if (isDebugInspectorInfoEnabled) {
                    debugInspectorInfo {
                        name = "layout"
                        properties["measure"] = measure
                    }
                } else {
                    // When inspection is off, NoInspectorInfo is passed and the debugInspectorInfo
                    // block never runs.
                    NoInspectorInfo
                }
        )
    )
