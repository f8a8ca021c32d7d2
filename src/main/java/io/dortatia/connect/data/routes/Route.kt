package io.dortatia.connect.data.routes

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.links.Link
import io.dortatia.connect.data.price.Price

/** One result of a route search; type is e.g. "rideshare", subtype e.g. "intermodal". */
data class Route(
    val id: String = "",
    val name: String? = null,
    val type: String = "",
    val subtype: String? = null,
    val errors: List<ErrorDataModel> = emptyList(),
    val properties: RouteProperties? = null,
    val segments: List<Segment> = emptyList(),
    val fares: List<Fare> = emptyList(),
    val links: List<Link> = emptyList(),
    val discount_order: DiscountOrder? = null
)

/** A voucher discount applied to the route's price. */
data class DiscountOrder(val voucher_description: String? = null)

data class Fare(
    val name: String? = null,
    val description: String? = null,
    val price: Price? = null
)
