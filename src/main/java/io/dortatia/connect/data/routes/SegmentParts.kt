package io.dortatia.connect.data.routes

import io.dortatia.connect.data.Location
import java.util.Date

/** A stop of a segment with its times (rounded for display). */
data class Stop(
    val location: Location = Location(),
    val scheduledTimeRounded: Date? = null,
    val estimatedTimeRounded: Date? = null,
    val latestTimeRounded: Date? = null,
    val latestTime: Date? = null
)

data class Operator(val name: String = "")

data class SegmentProperties(val vehicleOptions: List<VehicleOption> = emptyList())

data class VehicleOption(
    val manufacturer: String? = null,
    val model: String? = null,
    val engineType: String? = null
)

/** Walking segments only connect the others. */
fun Segment.isTransportationSegment(): Boolean = type != "walk"
