package io.dortatia.connect.data.routes

import io.dortatia.connect.data.Location
import java.util.Date

/** A stop of a segment with its times (rounded for display). */
data class Stop(
    val location: Location = Location(),
    val scheduledTimeRounded: Date? = null,
    val estimatedTimeRounded: Date? = null,
    val latestTimeRounded: Date? = null,
    val latestTime: Date? = null,
    val properties: StopProperties? = null
)

/** Platform of a transit stop, or the vehicles and parking spaces free at a sharing station. */
data class StopProperties(
    val platform: String? = null,
    val parkingStation: Boolean = false,
    val availableVehicleCount: Double? = null,
    val availableParkingSpaceCount: Double? = null
)

data class Operator(val name: String = "", val phone: String? = null)

data class SegmentProperties(val vehicleOptions: List<VehicleOption> = emptyList())

data class VehicleOption(
    val manufacturer: String? = null,
    val model: String? = null,
    val engineType: String? = null,
    val vehicles: List<Vehicle>? = null
)

/** A shared vehicle offered for the option; fuelLevel.unit is e.g. "percentage" or "km". */
data class Vehicle(
    val fuelLevel: FuelLevel? = null,
    val label: String? = null,
    val licensePlate: String? = null
)

data class FuelLevel(val unit: String? = null, val amount: Double? = null)

/** Walking segments only connect the others. */
fun Segment.isTransportationSegment(): Boolean = type != "walking"
