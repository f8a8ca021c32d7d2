package app.routes

import android.graphics.Color
import cgc.saudi.R
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.payments.PaymentMethodProperties
import io.dortatia.connect.data.regions.BookableAccessibilityOption
import io.dortatia.connect.data.routes.RIDESHARE
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.Stop
import io.dortatia.connect.data.routes.firstTariffTicket
import java.util.concurrent.TimeUnit

/*
 * What the route screens read from the route data: colours, delays, payment labels and icons.
 */

/** The segment's colour ("#RRGGBB"); white when the backend sends none or an unreadable one. */
fun Segment.parsedColor(): Int = runCatching { Color.parseColor(color) }.getOrDefault(Color.WHITE)

/** Minutes the stop is expected later (+) or earlier (-) than scheduled; 0 without both times. */
fun Stop.calculateDisruption(): Int {
    val scheduled = scheduledTimeRounded ?: return 0
    val estimated = estimatedTimeRounded ?: return 0
    return TimeUnit.MILLISECONDS.toMinutes(estimated.time - scheduled.time).toInt()
}

/** Changes between vehicles are left out of the horizontal overview bar; walks and rides are shown. */
fun Segment.isDisplayableInOverview(): Boolean = type != "change"

/** The rideshare leg of an intermodal route. */
val List<Segment>.rideshareSegment: Segment?
    get() = firstOrNull { it.type == RIDESHARE }

fun Route.getFirstTariffTicket() = firstTariffTicket

/** Payment types that have an icon of their own (cards by their brand). */
fun PaymentMethod?.hasIcon(): Boolean = this?.type in setOf("paypal", "credit_card", "sepa", "sitpass")

fun PaymentMethod?.isSitpass(): Boolean = this?.type == "sitpass"

/** "•••• 1234", or empty when the card's digits are unknown. */
fun PaymentMethodProperties?.displayableLastFourDigits(): String =
    this?.lastFourDigits?.takeIf { it.isNotEmpty() }?.let { "•••• $it" }.orEmpty()

fun BookableAccessibilityOption.getIconResourceId(): Int =
    if (name == "wheelchair") R.drawable.icon_accessibility_wheelchair else R.drawable.icon_passenger

/** The icon of a card brand ("visa", "mastercard", ...): one generic card icon for every brand. */
class CardTypeToIconMapper @javax.inject.Inject constructor() {
    fun getIconResId(cardType: String?): Int = R.drawable.icon_common_payments
    fun getIconRes(cardType: String?): Int = getIconResId(cardType)
}

object StringFormatter {
    fun format(template: String, vararg args: Any?): String = String.format(template, *args)
}

/** The name people know the place by, else its address. */
val io.dortatia.connect.data.Location.displayName: String?
    get() = name ?: address
