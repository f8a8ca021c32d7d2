package io.dortatia.connect.data

/** A point with its optional address and display name. */
data class Location(
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val address: String? = null,
    val name: String? = null
)
