package io.dortatia.connect.data.routes

/**
 * What the backend needs to turn a route into a booking request; sent back as the body of
 * POST v1/booking_requests.
 */
data class BookingObject(
    val routeId: String = "",
    val regionId: String? = null,
    val passengerCount: Int = 1,
    val tariffIds: List<String> = emptyList(),
    var callableAt: List<CallProvider> = emptyList()
)

/** A way the driver can call the passenger (e.g. "twilio"). */
data class CallProvider(val name: String = "", val properties: CallProviderProperties? = null)

/** Set on a booking's driverCallableAt: whom the provider calls. */
data class CallProviderProperties(val driverId: String? = null)
