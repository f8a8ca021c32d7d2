/*
 * One part of a route, with its stops, operators and display fields; type defaults to an empty
 * string and color to "#FFFFFF" when not given.
 */
package io.dortatia.connect.data.routes

data class Segment (
        val type: String = "",
        val subtype: String? = null,
        val name: String? = null,
        val shortName: String? = null,
        val description: String? = null,
        val color: String = "#FFFFFF",
        val polyline: String? = null,
        val stops: List<Stop> = emptyList(),
        val operators: List<Operator>? = null,
        val properties: SegmentProperties? = null
)
