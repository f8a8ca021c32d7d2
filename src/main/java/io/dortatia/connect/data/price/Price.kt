package io.dortatia.connect.data.price

/** An amount in minor units of currency. */
data class Price(
    val amount: Int = 0,
    val currency: String = ""
)
