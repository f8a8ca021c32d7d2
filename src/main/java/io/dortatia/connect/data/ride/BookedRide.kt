/*
 * Joins the two shapes a user's ride can have, a booking request still in processing and a
 * confirmed booking, behind one sealed type. The ride* properties pick the matching field from
 * either subclass, so callers read price, tariffs, payment, segments and accessibility options
 * without branching. For a request these come from its route, which may be null, so they fall back
 * to null or empty. Extension properties derive the pickup and dropoff stops from the first
 * non-walking segment and map the raw status strings onto BookingStatus, where a booking's
 * rideStatus takes precedence over booking.status.
 */
package io.dortatia.connect.data.ride

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.price.Price
import io.dortatia.connect.data.regions.BookableAccessibilityOption
import io.dortatia.connect.data.routes.CallProvider
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.Stop
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.data.routes.isTransportationSegment
import io.dortatia.connect.mainScreen.features.ride.model.BookingStatus
import schedule.ArriveOrDepart
import java.util.Date

/** A ride of the user: either a request still being processed or a confirmed booking. */
sealed class BookedRide : ErrorDataModelWrapper {

    /**
     * Before confirmation the route data sits inside bookingRequest.route; payment sits beside the
     * request, not inside it.
     */
    data class BookingRequestWrapper(
        override val error: ErrorDataModel? = null,
        val bookingRequest: BookingRequest = BookingRequest(),
        val payment: Payment? = null
    ) : BookedRide()

    /**
     * After confirmation, segments and rideStatus sit beside booking rather than inside it, so the
     * derived properties read them from the wrapper.
     */
    data class BookingWrapper(
        override val error: ErrorDataModel? = null,
        val booking: Booking = Booking(),
        val payment: Payment? = null,
        val segments: List<Segment> = emptyList(),
        val rideStatus: String? = null
    ) : BookedRide()

    /**
     * Both branches return a Price, since both price fields default to Price() with amount 0,
     * although the type is nullable.
     */
    val ridePrice: Price? get() = when (this) {
        is BookingRequestWrapper -> bookingRequest.price
        is BookingWrapper -> booking.price
    }
    /**
     * For a request this is null when the route or its properties are missing; for a booking it is
     * booking.tariffs, empty by default. With passengerCount 2 and 1 on two tariffs,
     * ridePassengerCount gives 3; an empty booking list gives 0, not null.
     */
    val rideTariffs: List<Tariff>? get() = when (this) {
        is BookingRequestWrapper -> bookingRequest.route?.properties?.selectedTariffs
        is BookingWrapper -> booking.tariffs
    }
    /**
     * Both subclasses keep payment at wrapper level, so the when only resolves the smart cast.
     */
    val ridePayment: Payment? get() = when (this) {
        is BookingRequestWrapper -> payment
        is BookingWrapper -> payment
    }
    /** The passengers of all tariffs; null when the ride names no tariffs. */
    val ridePassengerCount: Int? get() = rideTariffs?.sumOf { it.passengerCount }
    /**
     * A request without a route yields an empty list, so pickup and dropoff lookups find nothing
     * rather than failing.
     */
    val rideSegments: List<Segment> get() = when (this) {
        is BookingRequestWrapper -> bookingRequest.route?.segments.orEmpty()
        is BookingWrapper -> segments
    }
    /**
     * Same pattern: a request without a route or properties gives an empty list.
     */
    val bookableAccessibilityOptions: List<BookableAccessibilityOption> get() = when (this) {
        is BookingRequestWrapper -> bookingRequest.route?.properties?.bookableAccessibilityOptions.orEmpty()
        is BookingWrapper -> booking.bookableAccessibilityOptions
    }
}

/** How the ride is paid and by whom. */
data class Payment(
    val paymentMethod: PaymentMethod? = null,
    val userId: String? = null
)

/**
 * Not the same type as routes.Vehicle, which describes shared vehicles; every field here may be
 * null.
 */
data class Vehicle(
    val manufacturer: String? = null,
    val model: String? = null,
    val licensePlate: String? = null
)

/** The driver or the passenger of a booking. */
data class Person(
    val firstName: String? = null,
    val image: String? = null
)

/** Where the ride proper (the first non-walking segment) picks up; null without one. */
val BookedRide.BookingWrapper.pickupStop: Stop?
    get() = segments.firstOrNull { it.isTransportationSegment() }?.stops?.firstOrNull()

/**
 * Uses the same first transportation segment as pickupStop, so a trailing walk to the destination
 * is skipped. It is null when there is no such segment or it has no stops.
 */
val BookedRide.BookingWrapper.dropoffStop: Stop?
    get() = segments.firstOrNull { it.isTransportationSegment() }?.stops?.lastOrNull()

/** A request is REQUESTED until it is turned down or cancelled; a booking follows its ride status. */
val BookedRide.currentBookingStatus: BookingStatus
    get() = when (this) {
        is BookedRide.BookingRequestWrapper -> when (bookingRequest.status) {
            "rejected", "cancelled" -> BookingStatus.CANCELLED
            else -> BookingStatus.REQUESTED
        }
        is BookedRide.BookingWrapper -> when (rideStatus ?: booking.status) {
            "driving", "picked_up", "on_board" -> BookingStatus.GOING_TO_DROPOFF
            "completed", "dropped_off" -> BookingStatus.DROPPED_OFF
            "cancelled", "rejected" -> BookingStatus.CANCELLED
            else -> BookingStatus.WAITING_FOR_PICKUP
        }
    }

/** status is e.g. "processing", "accepted", "rejected", "cancelled". */
data class BookingRequest(
    val id: String = "",
    val status: String = "",
    val at: Date = Date(0),
    val processingTime: Date = Date(0),
    val price: Price = Price(),
    val bookingId: String? = null,
    val by: ArriveOrDepart = ArriveOrDepart.DEPARTURE,
    val route: Route? = null
)

/** status is e.g. "confirmed", "driving", "completed", "cancelled". */
data class Booking(
    val id: String = "",
    val status: String = "",
    val price: Price = Price(),
    val bookingRequestId: String? = null,
    val vehicle: Vehicle? = null,
    val driver: Person? = null,
    val passenger: Person = Person(),
    val tariffs: List<Tariff> = emptyList(),
    val driverCallableAt: List<CallProvider>? = null,
    val bookableAccessibilityOptions: List<BookableAccessibilityOption> = emptyList(),
    val bookingRequest: BookingRequest? = null
)
