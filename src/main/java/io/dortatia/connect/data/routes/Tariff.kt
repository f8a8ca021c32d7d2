package io.dortatia.connect.data.routes

/** A tariff a ride can be booked under, with the ticket it may require. */
data class Tariff(
    val id: String = "",
    val name: String = "",
    var passengerCount: Int = 0,
    val supportedPaymentMethodTypes: List<String> = emptyList(),
    val ticket: TariffTicket? = null
) {
    data class TariffTicket(
        val type: Type? = null,
        val name: String? = null,
        val purchaseOptions: List<PurchaseOption> = emptyList()
    ) {
        /** Where the ticket can be bought; deepLinkName names the app link that sells it. */
        data class PurchaseOption(val properties: Properties = Properties()) {
            data class Properties(val deepLinkName: String? = null)
        }

        enum class Type {
            @com.google.gson.annotations.SerializedName("public_transport")
            PUBLIC_TRANSPORT,

            @com.google.gson.annotations.SerializedName("medical_prescription")
            MEDICAL_PRESCRIPTION
        }
    }
}

data class TariffCategory(
    val id: String = "",
    val name: String = "",
    val tariffIds: List<String> = emptyList()
)

/** The ticket of the first tariff that requires one. */
fun List<Tariff>.getFirstTariffTicket(): Tariff.TariffTicket? = firstOrNull { it.ticket != null }?.ticket
