/*
 * Lays out a horizontal strip of route segments inside a LinearLayout, sizing each by its duration
 * with a minimum width. bind clears the layout, computes raw pixel widths into segmentWidths and
 * totalDuration, then adds one inflated view per segment, scaling each width to the layout's
 * current width. The layout must already be measured, because with a width of zero every segment
 * gets width zero.
 */
package route.display

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.SegmentHorizontalModel
import io.dortatia.connect.utils.visibilityOfBoolean
import kotlin.math.max
import org.jetbrains.anko.dip

class RouteSegmentBuilder {

    private lateinit var segmentLayout: LinearLayout

    private lateinit var context: Context

    private var minSegmentWidth: Int = 0

    private var segmentWidths: MutableList<Int> = mutableListOf()

    /**
     * Holds the sum of the computed pixel widths, not of minutes, and segmentWidth divides by it.
     */
    private var totalDuration = 0

    /**
     * Update the route UI via this function
     *
     * @param segmentLinearLayout linear layout to which the segments will be added
     * @param route Model of the route
     */
    fun bind(segmentLinearLayout: LinearLayout, route: NormalRouteModel) {
        segmentLayout = segmentLinearLayout
        segmentLayout.removeAllViews()

        context = segmentLayout.context

        // The 45 dp minimum is converted to pixels for the current screen density.
        minSegmentWidth = context.dip(NAME_VISIBLE_SEGMENT_MINIMUM_WIDTH)

        val segments = route.segmentHorizontalModels

        // Waiting time is the route duration not covered by any segment. Subtracting it again in
        // calculateWidth leaves the sum of segment durations as the denominator.
        val totalWaitingTime = calculateWaitingDuration(segments, route)

        computeSegmentWidths(segments, route, totalWaitingTime)

        val endIndex = segments.size - 1

        for (index in 0..endIndex) {
            addSegment(segments, index)
        }
    }

    /**
     * Computes the width of each segment. If the segment calculated width is less than
     * the minimum width, the segment width will be equal to the minimum width
     */
    private fun computeSegmentWidths(
        segments: List<SegmentHorizontalModel>,
        route: NormalRouteModel,
        waitingDuration: Int
    ) {
        segmentWidths.clear()
        totalDuration = 0
        for (segment in segments) {
            // Example with a 300 px layout, a 45 px minimum and segment durations 2, 28 and 30 in
            // a 60-minute route: raw widths 10, 140 and 150 become 45, 140 and 150, totalling 335.
            val segmentWidth = max(
                calculateWidth(route, segment, waitingDuration),
                minSegmentWidth
            )
            segmentWidths.add(segmentWidth)
            totalDuration += segmentWidth
        }
    }

    /**
     * Scales the computed width of the segment to the actual width of the segment layout
     */
    private fun segmentWidth(
        segmentIndex: Int
    ) = segmentWidths[segmentIndex] * segmentLayout.width / totalDuration

    /**
     * Inflate a new segment view and set its properties
     */
    private fun createSegmentView(
        segmentHorizontalModel: SegmentHorizontalModel
    ): ViewGroup {
        val inflater = LayoutInflater.from(context)

        // Passing the parent with attachToRoot false gives the view LinearLayout params without
        // adding it, which addSegment relies on when setting the width.
        val view = inflater.inflate(R.layout.layout_segment_icon, segmentLayout, false)

        val segmentView = view as ViewGroup

        val nameTextView = segmentView.findViewById<TextView>(
            R.id.segmentNameTextView
        )

        val dotView = segmentView.findViewById<View>(R.id.dotLayout)

        nameTextView.text = segmentHorizontalModel.name

        nameTextView.setBackgroundResource(segmentHorizontalModel.segmentNameBackgroundResId)

        nameTextView.visibility =
            segmentHorizontalModel.isNameVisible.visibilityOfBoolean

        dotView.visibility =
            segmentHorizontalModel.isNameVisible.visibilityOfBoolean

        tintBackground(nameTextView, segmentHorizontalModel.color)

        tintBackground(dotView, segmentHorizontalModel.color)

        return segmentView
    }

    private fun addSegment(
        segments: List<SegmentHorizontalModel>,
        index: Int
    ) {
        val segment = segments[index]

        val segmentView = createSegmentView(segment)

        // Scaling the example by 300/335 with integer division gives 40, 125 and 134, summing to
        // 299. After scaling, a segment can be narrower than the minimum and a pixel can be left
        // unfilled.
        val segmentWidth = segmentWidth(index)

        segmentView.layoutParams.width = segmentWidth

        val routeLineView = RouteLineView(context)

        routeLineView.layoutParams = ViewGroup.LayoutParams(
            WRAP_CONTENT,
            MATCH_PARENT
        )

        routeLineView.configure(segment.type, segment.lineViewType, segment.color)

        segmentView.addView(routeLineView)

        segmentLayout.addView(segmentView)
    }

    private fun calculateWidth(
        route: NormalRouteModel,
        segmentHorizontalModel: SegmentHorizontalModel,
        waitingTime: Int
    ) = if (route.durationInMinutes != 0)
        segmentLayout.width * segmentHorizontalModel.duration /
                (route.durationInMinutes - waitingTime)
    else 0

    private fun calculateWaitingDuration(
        segmentHorizontalModels: List<SegmentHorizontalModel>,
        route: NormalRouteModel
    ) = route.durationInMinutes - segmentHorizontalModels.sumBy { it.duration }

    private fun tintBackground(view: View, color: Int) {
        // mutate() keeps the tint from reaching other views sharing this drawable, and the cast
        // requires the background to be a GradientDrawable.
        val drawable = view.background.mutate() as GradientDrawable
        drawable.setColor(color)
    }

    companion object {
        const val NAME_VISIBLE_SEGMENT_MINIMUM_WIDTH = 45F
    }
}
