package io.dortatia.connect.data.regions

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.data.routes.TariffCategory

/** A service region: its time zone, tariffs and operating limits. */
data class Region(
    override val error: ErrorDataModel? = null,
    val id: String = "",
    val name: String = "",
    val timezone: String = "",
    val tariffs: List<Tariff> = emptyList(),
    val tariffCategories: List<TariffCategory> = emptyList(),
    val operatingParameters: OperatingParameters = OperatingParameters()
) : ErrorDataModelWrapper

data class OperatingParameters(val maximumPassengersPerBooking: Int = 1)

/** Regions covering a point (GET v0/regions?covering=lat,lng). */
data class RegionsWrapper(
    override val error: ErrorDataModel? = null,
    val regions: List<Region> = emptyList()
) : ErrorDataModelWrapper

/** An accessibility option a ride can be booked with (e.g. "wheelchair"). */
data class BookableAccessibilityOption(
    val name: String = "",
    val userFriendly: UserFriendlyName = UserFriendlyName()
)

/** Whether the options ask for a wheelchair-accessible vehicle. */
fun List<BookableAccessibilityOption>.isWheelchairAccessible(): Boolean = any { it.name == "wheelchair" }

data class UserFriendlyName(val name: String = "")
