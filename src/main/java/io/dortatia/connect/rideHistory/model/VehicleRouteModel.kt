package io.dortatia.connect.rideHistory.model

/** The ordered stops a vehicle serves on a route. */
data class VehicleRouteModel(
    val routeId: String = "",
    val stops: List<String> = emptyList()
)
