/*
 * Turns an intermodal Route into an IntermodalDisclaimerModel holding the title, passenger count,
 * payment section, booking and proceed button texts and the ride detail rows.
 * mapDataModelToViewModel calls one private builder per field, and the builders share no state
 * beyond the injected collaborators. Login state from UserAccountPersisterHelper decides both the
 * booking button wording and whether the payment section shows. The active method from
 * PaymentRepository feeds the payment row, and the Clock decides whether the ride counts as booked
 * for later. Ride detail rows come only from the route's ride share segment, and several builders
 * require its stops to carry rounded times.
 */
package app.routes

import android.app.Application
import android.content.res.Resources
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import app.payments.PaymentRepository
import cgc.saudi.R
import persistence.UserAccountPersisterHelper
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.price.getFormattedPrice
import io.dortatia.connect.data.routes.BaseRouteMapper
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.Stop
import io.dortatia.connect.data.routes.getTicketRequiredButtonDisclaimerText
import io.dortatia.connect.data.routes.isNEMTPaymentOnly
import io.dortatia.connect.data.routes.isPtTicketPaymentOnly
import io.dortatia.connect.data.routes.containsTicketedTariff
import io.dortatia.connect.data.routes.getPrice
import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModel
import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModelType
import io.dortatia.connect.mainScreen.features.routes.model.IntermodalDisclaimerModel
import io.dortatia.connect.utils.Clock
import io.dortatia.connect.utils.TimeUtils
import io.dortatia.connect.utils.color
import io.dortatia.connect.utils.formatShortTime

/**
 * Map an intermodal route into [IntermodalDisclaimerModel].
 */
class IntermodalDisclaimerMapper(
    private val application: Application,
    private val resources: Resources,
    private val clock: Clock,
    private val paymentsInteractor: PaymentRepository,
    private val cardTypeToIconMapper: CardTypeToIconMapper,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
) : BaseRouteMapper<IntermodalDisclaimerModel> {
    /**
     * The final row has no time of its own; the same final-destination string fills both title and
     * waypoint, drawn grey with the public transport icon.
     */
    private fun buildDropoffSegment(): RideDetailSegmentModel {
        return RideDetailSegmentModel(
            type = RideDetailSegmentModelType.DROPOFF,
            title = resources.getString(R.string.intermodal_disclaimer_final_destination_message),
            waypoint = resources.getString(R.string.intermodal_disclaimer_final_destination_message),
            color = ContextCompat.getColor(application, R.color.grey),
            icon = R.drawable.icon_public_transport_selected,
        )
    }

    private fun buildRideshareStopName(route: Route): String {
        // Name of the first stop of the ride share segment; empty when the segment, its stops or
        // the location name is absent, so the title still formats.
        return route.segments.rideshareSegment?.stops?.firstOrNull()?.location?.name.orEmpty()
    }

    /**
     * Rows are added in a fixed order (pickup, ride, destination, dropoff), matching the stop
     * order the builders read: first stop, then last stop.
     */
    private fun buildSegments(route: Route): List<RideDetailSegmentModel> {
        return mutableListOf<RideDetailSegmentModel>().apply {
            // Segments are only added when the route has a ride share segment.
            route.segments.rideshareSegment?.let {
                add(buildPickupSegment(it))
                add(buildMainSegment(it))
                add(buildDestinationSegment(it))
                add(buildDropoffSegment())
            }
        }
    }

    private fun buildBookingButtonText(route: Route): SpannableStringBuilder {
        val bookingButtonText =
            if (userAccountPersisterHelper.isUserLoggedIn()) {
                // Only strictly more than 30 seconds between now and the processing time counts as
                // booked for later (the rule of the route cards). For example, 45 seconds gives
                // request_this_ride, while exactly 30 does not. A missing processing time counts as
                // not later.
                val isBookedForLater =
                    route.properties
                        ?.processingTime
                        ?.let { processingTime ->
                            TimeUtils.secondsBetween(clock.now(), processingTime.time) > 30
                        } ?: false

                // Branch order matters: booked-for-later wins over price, so a priced ride booked
                // for later reads request_this_ride rather than book_and_pay. Only a zero amount
                // falls through to the ticket and free cases.
                val defaultButtonText =
                    when {
                        isBookedForLater -> {
                            resources.getString(R.string.request_this_ride)
                        }
                        route.getPrice()?.amount != 0 -> {
                            val priceString = route.getPrice().getFormattedPrice()
                            resources.getString(R.string.book_and_pay, priceString)
                        }

                        // A zero-priced route with a ticketed tariff offers plain booking; with
                        // neither it is shown as free.
                        route.containsTicketedTariff() -> resources.getString(R.string.book_now)
                        else -> resources.getString(R.string.book_for_free)
                    }

                // The ticket disclaimer is appended after the main label and handed to the color
                // helper with semi-transparent white, so that trailing part is tinted apart from
                // the label.
                val buttonDisclaimerText = route.getTicketRequiredButtonDisclaimerText(resources)
                val disclaimerColor = ContextCompat.getColor(application, R.color.semi_transparent_white)
                (defaultButtonText + buttonDisclaimerText).color(disclaimerColor, buttonDisclaimerText)
            } else {
                // User not logged in.
                SpannableStringBuilder(resources.getString(R.string.log_in_to_book))
            }

        return bookingButtonText
    }

    private fun buildDisclaimerTitle(route: Route): String {
        val stopName = buildRideshareStopName(route)
        return resources.getString(R.string.intermodal_disclaimer_title, route.name, stopName)
    }

    private fun buildPassengerCountText(route: Route): String {
        // Total number of passengers over the selected tariffs.
        val passengerCount = route.properties?.selectedTariffs?.sumOf { it.passengerCount } ?: 1
        return resources.getQuantityString(R.plurals.numberOfPassengers, passengerCount, passengerCount)
    }

    /**
     * Shows the latest time only when it is strictly later than the estimated time: latest 10:05
     * against estimated 10:00 gives the text, while equal times give an empty string, as does a
     * missing latest time. When a latest time exists, the estimated time must be present, or the
     * non-null assertion throws.
     */
    private fun buildLatestTimeText(stop: Stop) =
        stop.latestTimeRounded
            ?.takeUnless {
                it <= stop.estimatedTimeRounded!!
            }?.let {
                resources.getString(R.string.latest_time, it.formatShortTime())
            }.orEmpty()

    private fun buildPaymentMethodModel(route: Route): IntermodalDisclaimerModel.PaymentMethodModel {
        val activePaymentMethod = paymentsInteractor.getActivePaymentMethod()

        val paymentMethodIconRes: Int
        val paymentMethodLabel: String

        // Ticket-only is checked before NEMT-only. Both take their label from the first tariff
        // ticket's name, which is empty when there is none; only the other routes use the active
        // payment method.
        when {
            route.isPtTicketPaymentOnly() -> {
                paymentMethodLabel = route.getFirstTariffTicket()?.name.orEmpty()
                paymentMethodIconRes = R.drawable.icon_ticket_payment
            }
            route.isNEMTPaymentOnly() -> {
                paymentMethodLabel = route.getFirstTariffTicket()?.name.orEmpty()
                paymentMethodIconRes = R.drawable.icon_certificate_payment
            }
            else -> {
                paymentMethodIconRes = getPaymentIconRes(activePaymentMethod)
                paymentMethodLabel = getPaymentDescription(activePaymentMethod)
            }
        }

        // The icon is shown for the ticket and certificate cases even when the active method has
        // no icon, since those cases use fixed drawables.
        val shouldShowPaymentIcon =
            activePaymentMethod.hasIcon() ||
                route.isPtTicketPaymentOnly() ||
                route.isNEMTPaymentOnly()

        return IntermodalDisclaimerModel.PaymentMethodModel(
            paymentMethodDescription = paymentMethodLabel,
            paymentMethodIconRes = paymentMethodIconRes,
            showPaymentMethodSection = isPaymentMethodVisible(route),
            showPaymentIcon = shouldShowPaymentIcon,
        )
    }

    /**
     * Credit cards resolve their icon by card type through CardTypeToIconMapper, PayPal uses a
     * fixed drawable, and every other or missing type yields -1.
     */
    private fun getPaymentIconRes(paymentMethod: PaymentMethod?): Int {
        return when (paymentMethod?.type) {
            "credit_card" -> {
                cardTypeToIconMapper.getIconRes(paymentMethod?.properties?.cardType)
            }
            "paypal" -> R.drawable.icon_paypal
            else -> -1
        }
    }

    /**
     * A missing method or type gives an empty string, as do unrecognised types; cash and
     * card-in-vehicle use localised strings, and PayPal shows the account email.
     */
    private fun getPaymentDescription(paymentMethod: PaymentMethod?) =
        paymentMethod?.type?.let { type ->
            when (type) {
                "credit_card" -> paymentMethod.properties.displayableLastFourDigits()
                "paypal" -> paymentMethod.properties?.email.orEmpty()
                "cash" -> resources.getString(R.string.cash)
                "card_in_vehicle" -> resources.getString(R.string.card_in_vehicle_short)
                else -> ""
            }
        }.orEmpty()

    /**
     * Hidden for logged-out users and for zero-priced routes without a ticketed tariff.
     */
    private fun isPaymentMethodVisible(route: Route): Boolean {
        return (route.getPrice()?.amount != 0 || route.containsTicketedTariff()) &&
            userAccountPersisterHelper.isUserLoggedIn()
    }

    /**
     * Reads the segment's first stop, so the stop list must be non-empty and that stop must carry
     * a rounded estimated time; otherwise first() or the assertion throws.
     */
    private fun buildPickupSegment(segment: Segment): RideDetailSegmentModel {
        val firstStop = segment.stops.first()
        return RideDetailSegmentModel(
            type = RideDetailSegmentModelType.WAYPOINT,
            title = firstStop.location.displayName.orEmpty(),
            dropoffOrPickUpTime = firstStop.estimatedTimeRounded!!.formatShortTime(),
            waypoint = resources.getString(R.string.pickup),
            color = ContextCompat.getColor(application, R.color.grey),
            icon = R.drawable.icon_rideshare_selected,
        )
    }

    private fun buildDestinationSegment(segment: Segment): RideDetailSegmentModel {
        // The destination row uses the last stop and is the only row that carries a latest-time
        // text.
        val lastStop = segment.stops.last()
        return RideDetailSegmentModel(
            type = RideDetailSegmentModelType.WAYPOINT,
            title = lastStop.location.displayName.orEmpty(),
            dropoffOrPickUpTime = lastStop.estimatedTimeRounded!!.formatShortTime(),
            lateTime = buildLatestTimeText(lastStop),
            waypoint = resources.getString(R.string.end),
            icon = R.drawable.icon_ride_destination,
        )
    }

    private fun buildMainSegment(segment: Segment): RideDetailSegmentModel {
        val startStop = segment.stops.first().scheduledTimeRounded!!
        val endStop = segment.stops.last().scheduledTimeRounded!!
        // Ride duration comes from the scheduled (not estimated) rounded times of the first and
        // last stops. TimeUtils.toMinutes converts it, and the result serves as both the plural
        // quantity and the format argument.
        val rideTime = TimeUtils.toMinutes(endStop.time - startStop.time)

        return RideDetailSegmentModel(
            type = RideDetailSegmentModelType.MAIN,
            title = segment.name.orEmpty(),
            dropoffOrPickUpTime = resources.getQuantityString(R.plurals.ride_time, rideTime, rideTime),
            color = segment.parsedColor(),
        )
    }

    /**
     * Text for the button the user taps to proceed with their intermodal booking.
     */
    private fun getProceedButtonText(): String {
        return resources.getString(R.string.proceed_with_booking)
    }

    override fun mapDataModelToViewModel(dataModel: Route): IntermodalDisclaimerModel {
        return IntermodalDisclaimerModel(
            disclaimerTitle = buildDisclaimerTitle(dataModel),
            passengerCount = buildPassengerCountText(dataModel),
            paymentMethodSection = buildPaymentMethodModel(dataModel),
            bookingButtonText = buildBookingButtonText(dataModel),
            proceedButtonText = getProceedButtonText(),
            routeDetailSegmentModels = buildSegments(dataModel),
        )
    }
}
