/*
 * Extension helpers that classify a Route by its type and subtype strings and by the type of its
 * first tariff ticket, and read its price from the first fare. The payment-only checks combine
 * both: a route counts as paid only by ticket or prescription when that price amount is 0 and the
 * ticket type matches.
 */
package io.dortatia.connect.data.routes

import android.content.res.Resources
import cgc.saudi.R
import io.dortatia.connect.data.price.Price

const val SHARED_BIKE = "bike"

const val SHARED_SCOOTER = "scooter"

fun Route.containsMedicalPrescriptionTariffs(): Boolean {
    // False when properties, the selected tariffs or the ticket is null, because a null type never
    // equals the enum value.
    return firstTariffTicket?.type == Tariff.TariffTicket.Type.MEDICAL_PRESCRIPTION
}

fun Route.containsPublicTransportTicketTariffs(): Boolean {
    return firstTariffTicket?.type == Tariff.TariffTicket.Type.PUBLIC_TRANSPORT
}

val Route.firstTariffTicket: Tariff.TariffTicket?
    get() = properties?.selectedTariffs?.getFirstTariffTicket()

fun Route.getFirstTransportationSegment(): Segment? {
    return segments.firstOrNull { it.isTransportationSegment() }
}
fun Route.getPrice(): Price? = fares.firstOrNull()?.price

/**
 * Each result starts with a newline so it can be appended under a button label; other or missing
 * ticket types give an empty string.
 */
fun Route.getTicketRequiredButtonDisclaimerText(resources: Resources): String {
    return when (firstTariffTicket?.type) {
        Tariff.TariffTicket.Type.PUBLIC_TRANSPORT -> "\n${resources.getString(R.string.ticket_required)}"
        Tariff.TariffTicket.Type.MEDICAL_PRESCRIPTION -> "\n${resources.getString(R.string.certificate_required)}"
        else -> ""
    }
}

fun Route.isIntermodal() = RIDESHARE == type && INTERMODAL == subtype

/**
 * A route with no fares gives a null amount, which is not 0, so it is never payment-only.
 */
fun Route.isPtTicketPaymentOnly(): Boolean =
        getPrice()?.amount == 0 && containsPublicTransportTicketTariffs()

fun Route.isNEMTPaymentOnly(): Boolean =
    getPrice()?.amount == 0 && containsMedicalPrescriptionTariffs()

const val RIDE_HAILING = "ridehailing"
const val RIDESHARE = "rideshare"
const val INTERMODAL = "intermodal"
const val PUBLIC_TRANSPORT = "public_transport"
const val SHARED_VEHICLE = "shared_vehicle"
const val SHARED_CAR = "car"

fun Route.isRideshare() = type == RIDESHARE

fun Route.isSharedVehicle(): Boolean = type == SHARED_VEHICLE
fun Route.containsTicketedTariff(): Boolean =
    containsPublicTransportTicketTariffs() || containsMedicalPrescriptionTariffs()

fun Route.isWheelchairRoute(): Boolean =
    properties?.bookableAccessibilityOptions?.any { it.name == "wheelchair" } ?: false
