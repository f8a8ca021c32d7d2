/*
 * Flattens a route's segments into an ordered vertical timeline of SegmentVerticalModel rows.
 * buildModels walks the segments in order and emits a first-stop row before the first segment,
 * then for each segment an optional start waypoint, the segment's own row (walk, change or main),
 * and either the final-stop row or an optional end waypoint. addWaypointModel skips a waypoint
 * whenever the previous row is already a waypoint, so adjacent segments share a single boundary
 * row. Stop rows and durations read scheduledTimeRounded with !!, so each segment needs at least
 * one stop with that time set.
 */
package app.routes

import android.content.res.Resources

import cgc.saudi.R

import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.Stop
import io.dortatia.connect.mainScreen.features.routes.model.LineViewType
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModel
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModelType
import io.dortatia.connect.utils.TimeUtils
import io.dortatia.connect.utils.formatShortTime

class SegmentVerticalModelMapper(private val resources: Resources) {

    /**
     * models.last() requires a non-empty list. buildModels satisfies this by adding the
     * first-waypoint row before the first call. useFirstStop chooses the segment's start stop or
     * its end stop.
     */
    private fun addWaypointModel(models: MutableList<SegmentVerticalModel>, segment: Segment, useFirstStop: Boolean) {
        // A waypoint is only added when the previous entry is not already a waypoint
        if (models.last().type != SegmentVerticalModelType.VERTICAL_WAYPOINT_FIRST
            && models.last().type != SegmentVerticalModelType.VERTICAL_WAYPOINT_LAST
            && models.last().type != SegmentVerticalModelType.VERTICAL_WAYPOINT) {
            val color = segment.parsedColor()
            val stop = if (useFirstStop) segment.stops.first() else segment.stops.last()
            val time = stop.scheduledTimeRounded!!.formatShortTime()
            models.add(SegmentVerticalModel(SegmentVerticalModelType.VERTICAL_WAYPOINT,
                    getStopName(stop),
                    getParkingStationName(stop),
                    getPlatformName(stop),
                    time = time,
                    disruption = getDisruptionText(stop),
                    key = color))

        }
    }

    /**
     * The duration is the last stop's rounded time minus the first stop's, in milliseconds. A
     * segment with a single stop gives 0.
     */
    private fun formatDuration(segment: Segment): String {
        val lastTimeRounded = segment.stops.last().scheduledTimeRounded!!
        val firstTimeRounded = segment.stops.first().scheduledTimeRounded!!
        return TimeUtils.formatDuration(resources, lastTimeRounded.time - firstTimeRounded.time)
    }

    private fun getDisruptionText(stop: Stop): String {
        // A disruption of 3 becomes "(+3)" and -2 becomes "(-2)". Zero gives "".
        return formatDelta(stop.calculateDisruption())?.let { "($it)" } ?: ""
    }


    /**
     * Only positive values need an explicit sign, because negative values already carry their
     * minus. Zero returns null so the caller can drop the text.
     */
    private fun formatDelta(delta: Int) = when {
        delta > 0 -> "+$delta"
        delta < 0 -> "$delta"
        else -> null
    }

    /**
     * For a segment type other than walking or change, the defaults stay in place: an empty title,
     * icon -1 and a solid line. isWheelchair only changes the walking icon.
     */
    private fun createWalkOrChangeModel(segment: Segment, type: SegmentVerticalModelType, isWheelchair: Boolean = false): SegmentVerticalModel {
        val time = formatDuration(segment)
        var title = ""
        var icon = -1
        var lineViewType = LineViewType.NOT_DASHED

        when (segment.type) {
            "walking" -> {
                title = resources.getString(R.string.go)
                icon = if (isWheelchair) R.drawable.icon_accessibility_wheelchair else R.drawable.icon_walk
                lineViewType = LineViewType.DASHED
            }
            "change" -> {
                title = resources.getString(R.string.change)
                icon = R.drawable.icon_change
            }
        }

        return SegmentVerticalModel(
                type = type,
                title = title,
                time = time,
                key = segment.parsedColor(),
                lineStyle = lineViewType,
                iconResId = icon
        )

    }

    private fun createFirstWaypointModel(segment: Segment) : SegmentVerticalModel {
        val firstStop = segment.stops.first()
        return SegmentVerticalModel(type = SegmentVerticalModelType.VERTICAL_WAYPOINT_FIRST,
                title = getStopName(firstStop),
                subTitle = getParkingStationName(firstStop),
                circleDescription = getPlatformName(firstStop),
                time = firstStop.scheduledTimeRounded!!.formatShortTime(),
                disruption = getDisruptionText(firstStop),
                key = segment.parsedColor())
    }

    private fun createLastWaypointModel(segment: Segment) : SegmentVerticalModel {
        val lastStop = segment.stops.last()
        return SegmentVerticalModel(type = SegmentVerticalModelType.VERTICAL_WAYPOINT_LAST,
                title = getStopName(lastStop),
                subTitle = getParkingStationName(lastStop),
                circleDescription = getPlatformName(lastStop),
                time = lastStop.scheduledTimeRounded!!.formatShortTime(),
                disruption = getDisruptionText(lastStop),
                key = segment.parsedColor())
    }

    private fun createMainModel(segment: Segment): SegmentVerticalModel {

        // Only the names of the stops between the first and the last one are kept
        val intermediateList = segment.stops.map { it.location.name ?: "" }.toMutableList()
        // Dropping the first and last names leaves the intermediate stops. For example, [A, B, C,
        // D] becomes [B, C], and one or two stops leave an empty list.
        intermediateList.removeFirstOrNull()
        intermediateList.removeLastOrNull()
        // The count is the number of hops. For example, 4 stops give 3. Only "public_transport"
        // segments get the plural stop text.
        val stopsNumber = segment.stops.size - 1
        val lineInfo = if (segment.type == "public_transport") resources.getQuantityString(R.plurals.numberOfStops, stopsNumber, stopsNumber) else ""

        val background = getBackgroundResource(segment.type)

        return SegmentVerticalModel(
                type = SegmentVerticalModelType.VERTICAL_MAIN,
                title = segment.name ?: "",
                lineInfo = lineInfo,
                time = formatDuration(segment),
                description = segment.description ?: "",
                key = segment.parsedColor(),
                stops = intermediateList,
                iconBg = background)
    }

    private fun getPlatformName(stop: Stop): String? =
            stop.properties?.platform


    /**
     * For a parking station that has an address, the location name moves to the subtitle and
     * getStopName shows the address as the title. Otherwise the subtitle is null and the title is
     * the name.
     */
    private fun getParkingStationName(stop: Stop): String? {
        return if (stop.properties?.parkingStation == true && stop.location.address != null) {
            stop.location.name ?: ""
        } else {
            null
        }
    }

    private fun getStopName(stop: Stop): String =
            if (stop.properties?.parkingStation == true && stop.location.address != null) {
                stop.location.address ?: ""
            } else {
                stop.location.name ?: ""
            }

    private fun getBackgroundResource(type: String) =
            when (type) {
                "public_transport" -> R.drawable.background_rounded_black
                else -> R.drawable.background_squared_black
            }


    private fun buildModels(isWheelchair: Boolean, segments: List<Segment>): List<SegmentVerticalModel> {
        val models = mutableListOf<SegmentVerticalModel>()
        // map is used only for its side effects on models, and its result is discarded.
        segments.map {segment ->

            if (segments.first() == segment) models.add(createFirstWaypointModel(segment))

            val model = when (segment.type) {
                "walking" -> createWalkOrChangeModel(segment, SegmentVerticalModelType.VERTICAL_WALK, isWheelchair)
                "change" -> createWalkOrChangeModel(segment, SegmentVerticalModelType.VERTICAL_CHANGE)
                else -> createMainModel(segment)
            }

            // Trace for [walk, bus]: the walk first-stop row is added, the start waypoint is
            // skipped, then the walk row and the walk end waypoint follow. For bus, the start
            // waypoint is skipped after that waypoint, then the bus row and the bus last-stop row
            // follow, giving 5 rows.
            addWaypointModel(models, segment, true)
            models.add(model)

            if (segments.last() == segment) {
                models.add(createLastWaypointModel(segment))
            } else {
                addWaypointModel(models, segment, false)
            }
        }
        return models
    }


    /**
     * The public entry point, which delegates to buildModels with the arguments in the other
     * order.
     */
    fun mapToVerticalModels(dataModel: List<Segment>, isWheelchair: Boolean): List<SegmentVerticalModel> {
        return buildModels(isWheelchair, dataModel)
    }

}
