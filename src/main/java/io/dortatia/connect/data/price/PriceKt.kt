package io.dortatia.connect.data.price

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

/** The amount in the currency's major unit with its symbol, e.g. 1250 SAR -> "SAR 12.50"; "" for no price. */
fun Price?.getFormattedPrice(): String = this?.formattedPrice.orEmpty()

val Price.formattedPrice: String
    @JvmName("formattedPriceOf")
    get() {
        val format = NumberFormat.getCurrencyInstance()
        val currencyUnit = try { Currency.getInstance(currency) } catch (e: IllegalArgumentException) { null }
        val digits = currencyUnit?.defaultFractionDigits?.coerceAtLeast(0) ?: 2
        currencyUnit?.let { format.currency = it }
        format.minimumFractionDigits = digits
        format.maximumFractionDigits = digits
        return format.format(BigDecimal(amount).movePointLeft(digits))
    }
