/*
 * Models the upcoming-rides response, where each list entry is wrapped once more. Every level
 * defaults to empty values, so a response missing fields still yields usable objects. Status stays
 * a raw string; BookingsButtonLayout filters ended rides by it.
 */
package io.dortatia.connect.data.ride.quariRix

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper
import io.dortatia.connect.data.price.Price
import java.util.Date

/** The user's upcoming rides (GET v1/upcoming_rides). */
data class QuariRixWrapper(
    override val error: ErrorDataModel? = null,
    val upcomingRides: List<UpcomingRideWrapper> = emptyList()
) : ErrorDataModelWrapper

/**
 * One extra nesting level per entry, matching the response shape.
 */
data class UpcomingRideWrapper(val upcomingRide: UpcomingRide = UpcomingRide())

data class UpcomingRide(
    val bookingRequestId: String = "",
    val bookingId: String? = null,
    val status: String = "",
    val price: Price? = null,
    val locations: UpcomingRideLocations = UpcomingRideLocations()
)

/**
 * Both ends default to empty locations whose address and estimatedTime are null.
 */
data class UpcomingRideLocations(
    val pickup: UpcomingRideLocation = UpcomingRideLocation(),
    val dropoff: UpcomingRideLocation = UpcomingRideLocation()
)

data class UpcomingRideLocation(
    val address: String? = null,
    val estimatedTime: Date? = null
)
