package io.dortatia.connect.mainScreen.features.ride.model

import cgc.saudi.R

enum class RideDetailSegmentModelType { WAYPOINT, PICKUP, WALK, MAIN, DROPOFF }

/**
 * One row of the ride details. The third value is the row's time text: the estimated time of a
 * waypoint, or the ride duration shown under the name of the main segment.
 */
data class RideDetailSegmentModel(
    val type: RideDetailSegmentModelType,
    val title: String,
    val dropoffOrPickUpTime: String? = null,
    val lateTime: String? = null,
    val waypoint: String? = null,
    val color: Int? = null,
    val icon: Int? = null,
    val segmentNameBackgroundResId: Int = R.drawable.ride_segment_name_background
) {
    val estimatedTime get() = dropoffOrPickUpTime
    val subtitle get() = dropoffOrPickUpTime
    val latestTime get() = lateTime
    val segmentIconDescription get() = waypoint
    val segmentIconResId get() = icon
}
