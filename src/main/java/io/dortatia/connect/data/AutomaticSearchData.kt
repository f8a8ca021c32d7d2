package io.dortatia.connect.data

/**
 * A route search the main screen starts by itself (a repeated or handed-over search): both ends,
 * the ISO-8601 time and whether it is the time to depart at or arrive by.
 */
data class AutomaticSearchData(
    val origin: Location,
    val destination: Location,
    val at: String? = null,
    val by: String = "departure"
)
