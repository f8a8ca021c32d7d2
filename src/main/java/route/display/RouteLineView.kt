/*
 * Draws a single horizontal stroke along the view's bottom edge. configure sets the colour and,
 * for dashed lines, a dash effect, then redraws.
 */
package route.display

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View
import io.dortatia.connect.mainScreen.features.routes.model.LineViewType
import io.dortatia.connect.mainScreen.features.routes.model.SegmentHorizontalModelType

/** The line under a segment of the route bar: solid for rides, dashed for walks, in the segment's colour. */
class RouteLineView(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // A stroke 4 dp wide, so 8 px at a density of 2.
        strokeWidth = 4 * resources.displayMetrics.density
    }

    fun configure(type: SegmentHorizontalModelType, lineViewType: LineViewType, color: Int) {
        paint.color = color
        // The dashes and gaps both equal the stroke width, so an 8 px stroke gives 8 px dashes and
        // 8 px gaps.
        paint.pathEffect = if (lineViewType == LineViewType.DASHED) DashPathEffect(floatArrayOf(paint.strokeWidth, paint.strokeWidth), 0f) else null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Half the stroke is lifted above the bottom, so the whole stroke stays inside the view:
        // with a height of 20 and a stroke of 8, y is 16.
        val y = height - paint.strokeWidth / 2
        canvas.drawLine(0f, y, width.toFloat(), y, paint)
    }
}
