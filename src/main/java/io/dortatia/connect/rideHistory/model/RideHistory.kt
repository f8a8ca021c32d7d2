package io.dortatia.connect.rideHistory.model

/** One page of the passenger's past rides. */
data class RideHistory(
    val total_pages: Int = 0,
    val bookings: List<Bookings> = emptyList()
)

data class Bookings(
    val id: String = "",
    val routeId: String? = null,
    val status: String = "",
    val pickupAddress: String? = null,
    val dropoffAddress: String? = null,
    val pickupTime: String? = null,
    val price: String? = null
)
