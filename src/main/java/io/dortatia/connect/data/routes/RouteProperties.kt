/*
 * Optional per-route data where every field defaults to null; the Route helpers treat null as
 * having no tariff ticket and no wheelchair option.
 */
package io.dortatia.connect.data.routes

import io.dortatia.connect.data.regions.BookableAccessibilityOption
import java.util.Date

data class RouteProperties(
        val selectedTariffs: List<Tariff>? = null,
        val bookableAccessibilityOptions: List<BookableAccessibilityOption>? = null,
        val regionId: String? = null,
        val bookingObject: BookingObject? = null,
        val processingTime: Date? = null
)
