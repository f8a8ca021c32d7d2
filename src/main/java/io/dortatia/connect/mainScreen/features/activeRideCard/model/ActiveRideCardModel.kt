/*
 * Carries the card's optional header (title, spoken description, optional icon) plus optional
 * pickup and dropoff text.
 */
package io.dortatia.connect.mainScreen.features.activeRideCard.model

data class ActiveRideCardModel(
    val header: Header?,
    val pickupText: String?,
    val dropoffText: String?
) {
    data class Header(
        val title: String,
        val contentDescription: String,
        val icon: Int?
    )
}
