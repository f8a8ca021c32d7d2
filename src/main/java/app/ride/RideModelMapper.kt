/*
 * Turns a BookedRide, which is either a booking request or a booking, into the RideModel the ride
 * screen shows, with times, prices, payment details and stop names rendered as localized strings
 * from Resources. createRideModel is the entry point and asks one private builder per section.
 * Most builders branch on the wrapper type and on whether rideStatus equals "reserved". A booking
 * that is not reserved gets pickup and dropoff headers, vehicle info and a driver call, while
 * requests and reserved bookings get a dated request header and disclaimers instead. No state is
 * kept between calls; "today" and "tomorrow" wording is decided from the injected clock at call
 * time, so the same ride can map differently later.
 */
package app.ride

import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import configuration.BackendConfigurationInteractor
import app.routes.CardTypeToIconMapper
import cgc.saudi.R
import io.dortatia.connect.data.configuration.RideshareConfiguration.PaymentWorkflowName
import app.routes.displayName
import io.dortatia.connect.data.payments.PaymentMethod
import app.routes.displayableLastFourDigits
import io.dortatia.connect.data.payments.isPhysicalPayment
import io.dortatia.connect.data.price.Price
import io.dortatia.connect.data.price.formattedPrice
import io.dortatia.connect.data.regions.BookableAccessibilityOption
import app.routes.getIconResourceId
import io.dortatia.connect.data.regions.isWheelchairAccessible
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.Booking
import io.dortatia.connect.data.ride.BookingRequest
import io.dortatia.connect.data.ride.Payment
import io.dortatia.connect.data.ride.currentBookingStatus
import io.dortatia.connect.data.ride.dropoffStop
import io.dortatia.connect.data.ride.pickupStop
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.data.routes.getFirstTariffTicket
import app.routes.parsedColor
import io.dortatia.connect.mainScreen.features.ride.model.BookingStatus
import io.dortatia.connect.mainScreen.features.ride.model.RideBookingInformationModel
import io.dortatia.connect.mainScreen.features.ride.model.RideBookingRequestDisclaimerModel
import io.dortatia.connect.mainScreen.features.ride.model.RideCancellationModel
import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModel
import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModelType
import io.dortatia.connect.mainScreen.features.ride.model.RideHeaderModel
import io.dortatia.connect.mainScreen.features.ride.model.RideModel
import io.dortatia.connect.mainScreen.features.ride.model.RideSelectedOptionsModel
import io.dortatia.connect.mainScreen.features.ride.model.RideVehicleInformationModel
import io.dortatia.connect.mainScreen.features.routes.model.BookableAccessibilityOptionModel
import io.dortatia.connect.utils.TimeUtils
import io.dortatia.connect.utils.addMinutes
import io.dortatia.connect.utils.formatShortTime
import io.dortatia.connect.utils.formatTime
import io.dortatia.connect.utils.formatWithBestPattern
import io.dortatia.connect.utils.formatWithPattern
import io.dortatia.connect.utils.style
import io.dortatia.connect.voiceCall.model.CallModel
import java.util.Date
import javax.inject.Inject
import schedule.ArriveOrDepart
import io.dortatia.connect.utils.Clock
import io.dortatia.connect.utils.DateHelper
import io.dortatia.connect.utils.TaskTimeFormatter

/**
 * Holds only injected collaborators, so one instance can map any number of rides; each public
 * method reads the clock when called.
 */
class RideModelMapper @Inject constructor(
    private val resources: Resources,
    private val cardTypeToIconMapper: CardTypeToIconMapper,
    private val clock: Clock,
    private val taskTimeFormatter: TaskTimeFormatter,
    private val dateHelper: DateHelper,
    private val backendConfigurationInteractor: BackendConfigurationInteractor
) {

    /**
     * First line is the pickup time from formatPickupTime, second the pickup stop's display name,
     * third the span from the first to the last stop of the first segment, in minutes.
     */
    private fun createPickupHeader(ride: BookedRide.BookingWrapper): RideHeaderModel {
        val pickupStop = ride.pickupStop
        val firstSegment = ride.segments.first()
        val pickupTime = pickupStop?.estimatedTimeRounded?.let { formatPickupTime(it) } ?: ""

        val stops = firstSegment.stops
        // Milliseconds between estimated times; both stops need estimatedTimeRounded set, or the
        // !! throws, and an empty stop list makes first() throw.
        val rideTime = stops.last().estimatedTimeRounded!!.time - stops.first().estimatedTimeRounded!!.time
        // Any minute count below 1 is shown as "<1" rather than "0" or a negative number, so a
        // span that toMinutes turns into 0 reads "<1".
        val rideTimeMinutes = TimeUtils.toMinutes(rideTime).let { if (it < 1) "<1" else it.toString() }
        val estimatedTime = rideTimeMinutes
        val destinationName = pickupStop?.location?.displayName ?: ""

        return RideHeaderModel(pickupTime, SpannableStringBuilder(destinationName), estimatedTime)
    }

    /**
     * Only a booking that is not reserved gets this live header; createRequestHeader covers the
     * other cases, so at most one of the two headers is non-null.
     */
    private fun createRideHeader(ride: BookedRide): RideHeaderModel? = when (ride) {
        is BookedRide.BookingWrapper ->
            if (ride.rideStatus != "reserved") {
                createPickupHeader(ride)
            } else {
                null
            }
        else -> null
    }

    /**
     * Null when the ride has no price; bookingInformation turns that into an empty string.
     */
    private fun formatRidePrice(ride: BookedRide): String? = ride.ridePrice?.formattedPrice

    /**
     * The header is built from the request's at date and its by value, which says whether that
     * time is an arrival or a departure. A reserved booking uses the request embedded in the
     * booking and gets no header when it carries none.
     */
    private fun createRequestHeader(ride: BookedRide): RideHeaderModel? = when (ride) {
        is BookedRide.BookingRequestWrapper -> {
            val at = ride.bookingRequest.at
            val by = ride.bookingRequest.by
            createDateHeader(at, by)
        }
        is BookedRide.BookingWrapper ->
            if (ride.rideStatus == "reserved") ride.booking.bookingRequest?.let { bookingRequest ->
                val at = bookingRequest.at
                val by = bookingRequest.by
                createDateHeader(at, by)
            } else null
        else -> null
    }

    /**
     * The first line is a fixed "requested ride" label and the second phrases the date relative to
     * now. The time substring is bolded, and estimatedTime stays null so no duration is shown.
     */
    private fun createDateHeader(date: Date, arriveOrDepart: ArriveOrDepart): RideHeaderModel {
        // Only used in the else branch, for dates that are neither today nor tomorrow.
        val datePattern = "E, dd MMM yyyy"
        val formattedDate = date.formatWithBestPattern(datePattern)
        val formattedTime = date.formatShortTime()
        val formattedDateTime = when {
            // Example: if now is Monday, a departure at 09:00 Monday uses today_at_time and a
            // departure on Tuesday uses tomorrow_at_time. A departure on Wednesday uses
            // on_date_at_time with the full date. Only the today and tomorrow departure texts are
            // capitalized.
            TimeUtils.isSameDay(clock.currentTimeMillis(), date.time) -> {
                when (arriveOrDepart) {
                    ArriveOrDepart.ARRIVAL ->
                        resources.getString(R.string.arrive_at_time, formattedTime)
                    ArriveOrDepart.DEPARTURE ->
                        resources.getString(R.string.today_at_time, formattedTime).capitalize()
                }
            }
            TimeUtils.isNextDay(clock.currentTimeMillis(), date.time) -> {
                when (arriveOrDepart) {
                    ArriveOrDepart.ARRIVAL ->
                        resources.getString(R.string.arrive_tomorrow_at_time, formattedTime)
                    ArriveOrDepart.DEPARTURE ->
                        resources.getString(R.string.tomorrow_at_time, formattedTime).capitalize()
                }
            }
            else -> {
                when(arriveOrDepart) {
                    ArriveOrDepart.ARRIVAL ->
                        resources.getString(R.string.arrive_on_date_at_time, formattedDate, formattedTime)
                    ArriveOrDepart.DEPARTURE ->
                        resources.getString(R.string.on_date_at_time, formattedDate, formattedTime)
                }
            }
        }

        val firstPart = resources.getString(R.string.requested_ride)

        // style receives the bold style int and formattedTime, so only the time inside the
        // sentence is bolded, not the whole second line.
        return RideHeaderModel(
            firstLine = firstPart,
            secondLine = formattedDateTime.style(Typeface.DEFAULT_BOLD.style, formattedTime),
            estimatedTime = null
        )
    }

    /**
     * The wait disclaimer always comes first, and the payment disclaimer is appended only when
     * createPaymentDisclaimer returns one, so the list holds one or two entries.
     */
    private fun createReservedDisclaimers(ride: BookedRide.BookingWrapper): List<RideBookingRequestDisclaimerModel> {
        val disclaimer = createWaitDisclaimer()
        val disclaimers = arrayListOf(disclaimer)
        createPaymentDisclaimer(ride.booking.price, ride.payment)?.let { disclaimers.add(it) }
        return disclaimers
    }

    /**
     * The duration comes from scheduled times via getSegmentDurationMinutes, the title falls back
     * to an empty string, and the line color comes from parsedColor.
     */
    private fun createMainSegmentModel(segment: Segment): RideDetailSegmentModel {
        val duration = getSegmentDurationMinutes(segment)
        // duration both selects the plural form and fills the format argument.
        val time = resources.getQuantityString(R.plurals.ride_time, duration, duration)
        return RideDetailSegmentModel(
            RideDetailSegmentModelType.MAIN,
            segment.name ?: "",
            time,
            null,
            null,
            segment.parsedColor()
        )
    }

    /**
     * Recomputed on every read. The options' user-friendly names are joined with the default ", "
     * separator into selected_options, and each option also gets its own icon and title model. An
     * empty option list gives an empty joined name and no models.
     */
    private val BookedRide.rideSelectedOptions: RideSelectedOptionsModel
        get() {
            val bookableAccessibilityOptions = this.bookableAccessibilityOptions
            val formattedSelectedOptions =
                resources.getString(R.string.selected_options, bookableAccessibilityOptions.joinToString { it.userFriendly.name })
            val bookableAccessibilityOptionModels = bookableAccessibilityOptions.map {
                BookableAccessibilityOptionModel(iconResId = it.getIconResourceId(), title = it.userFriendly.name)
            }
            return RideSelectedOptionsModel(
                formattedSelectedOptions, bookableAccessibilityOptionModels
            )
        }

    /**
     * A ticket deep link exists only for free rides. A missing price also returns null, since
     * null?.amount is not 0. The first tariff ticket must be public transport or medical
     * prescription, and the first purchase option with a non-null deepLinkName wins.
     */
    private val BookedRide.bookingTicketDeepLink: String?
        get() {
            if (this.ridePrice?.amount != 0) return null

            return this.rideTariffs?.getFirstTariffTicket()?.let {
                // This return leaves the whole getter, not just the let block.
                if (it.type != Tariff.TariffTicket.Type.PUBLIC_TRANSPORT &&
                    it.type != Tariff.TariffTicket.Type.MEDICAL_PRESCRIPTION) return null

                it.purchaseOptions
                    .mapNotNull { it.properties.deepLinkName }
                    .firstOrNull()
            }
        }

    /**
     * get_your_ticket appears only when the first tariff ticket is public transport; any other
     * type, including medical prescription, and a missing ticket all show more_info.
     */
    private val BookedRide.ticketActionLabel: String
        get() {
            return this.rideTariffs?.getFirstTariffTicket()?.type?.let {
                if (it.equals(Tariff.TariffTicket.Type.PUBLIC_TRANSPORT)) {
                    resources.getString(R.string.get_your_ticket)
                } else {
                    resources.getString(R.string.more_info)
                }
            }?: resources.getString(R.string.more_info)
        }

    /**
     * Vehicle details exist only for bookings that are not reserved; requests and reserved
     * bookings have no vehicle yet.
     */
    private fun createVehicleInfo(navigationState: BookedRide): RideVehicleInformationModel? = when (navigationState) {
        is BookedRide.BookingWrapper -> if (navigationState.rideStatus != "reserved") {
            createVehicleInformation(navigationState.booking)
        } else {
            null
        }
        else -> null
    }

    /**
     * A missing vehicle or driver gives empty strings rather than null, except for driverImageUrl.
     * Nulls are skipped in the model name, so a manufacturer without a model gives just the
     * manufacturer, and neither gives "".
     */
    private fun createVehicleInformation(booking: Booking): RideVehicleInformationModel {
        val vehicleModel = listOfNotNull(booking.vehicle?.manufacturer, booking.vehicle?.model).joinToString(" ")
        val licensePlate = booking.vehicle?.licensePlate
        val driverName = booking.driver?.firstName ?: ""
        val formattedVehicleModel = resources.getString(R.string.vehicle_model, vehicleModel)
        val cleanLicensePlate = licensePlate ?: ""
        // Still formatted when there is no plate, with an empty argument.
        val formattedPlate = resources.getString(R.string.license_plate, cleanLicensePlate)
        return RideVehicleInformationModel(
            firstName = driverName,
            vehicleModel = vehicleModel,
            carName = formattedVehicleModel,
            cleanLicensePlate = cleanLicensePlate,
            formattedPlate = formattedPlate,
            driverImageUrl = booking.driver?.image
        )
    }

    /**
     * The wheelchair flag switches both the duration wording and the icon; the segment otherwise
     * only carries its type.
     */
    private fun createWalkSegmentModel(walkSegment: Segment, wheelchairBookingState: Boolean): RideDetailSegmentModel {
        val duration = getSegmentDurationMinutes(walkSegment)
        val time: String
        val icon: Int
        if (wheelchairBookingState) {
            time = resources.getQuantityString(R.plurals.wheelchair_go_time, duration, duration)
            icon = R.drawable.icon_accessibility_wheelchair
        } else {
            time = resources.getQuantityString(R.plurals.walking_time, duration, duration)
            icon = R.drawable.icon_walk_darker
        }
        return RideDetailSegmentModel(type = RideDetailSegmentModelType.WALK, icon = icon, title = time)
    }

    /**
     * Uses scheduled times, while the pickup header uses estimated times. It is called for every
     * segment kind despite the parameter name, and needs scheduledTimeRounded on the first and
     * last stops.
     */
    private fun getSegmentDurationMinutes(walkSegment: Segment): Int {
        val duration =
            walkSegment.stops.last().scheduledTimeRounded!!.time - walkSegment.stops.first().scheduledTimeRounded!!.time
        return TimeUtils.toMinutes(duration)
    }

    /**
     * The payment triple is destructured into name, detail and icon, all of which may be null. A
     * null passenger count gives an empty label.
     */
    private val BookedRide.bookingInformation: RideBookingInformationModel
        get() {
            val (paymentName, paymentDetailName, paymentIcon) = createPaymentInfo(this.ridePayment?.paymentMethod)

            val passengerCount = this.ridePassengerCount?.toInt()
            val passengerCountLabel = passengerCount?.let {
                resources.getQuantityString(R.plurals.numberOfPassengers, it, it)
            } ?: ""
            val price = formatRidePrice(this) ?: ""
            // True only with a payment present and a positive price; a missing price counts as 0,
            // so a free ride shows no ticket here even when bookingTicketDeepLink returns a link.
            val displayableTicket = ridePayment != null && (ridePrice?.amount ?: 0) > 0

            return RideBookingInformationModel(
                price = price,
                passengerCount = passengerCountLabel,
                paymentName = paymentName,
                paymentDetailName = paymentDetailName,
                paymentIcon = paymentIcon,
                displayableTicket = displayableTicket,
                ticketDeepLink = this.bookingTicketDeepLink,
                ticketActionLabel = this.ticketActionLabel
            )
        }

    /**
     * Requests get request disclaimers and reserved bookings get reserved ones; bookings that are
     * not reserved and any other wrapper get none.
     */
    private val BookedRide.rideDisclaimers: List<RideBookingRequestDisclaimerModel>
        get() = when (this) {
            is BookedRide.BookingRequestWrapper -> createRequestDisclaimers(this)
            is BookedRide.BookingWrapper -> if (this.rideStatus == "reserved") {
                createReservedDisclaimers(this)
            } else {
                emptyList()
            }
            else -> emptyList()
        }

    /**
     * The charge notice needs a nonzero amount and a method that isPhysicalPayment accepts;
     * otherwise null is returned and callers add nothing.
     */
    private fun createPaymentDisclaimer(price: Price, paymentOption: Payment?): RideBookingRequestDisclaimerModel? {
        val isFiniteAmount = price.amount != 0
        if(isFiniteAmount && isPhysicalPayment(paymentOption?.paymentMethod)) {
            return RideBookingRequestDisclaimerModel(
                icon = R.drawable.icon_common_payments,
                message = SpannableStringBuilder(resources.getString(R.string.payment_charge_disclaimer))
            )
        } else {
            return null
        }
    }

    private fun createRequestDisclaimers(bookingState: BookedRide.BookingRequestWrapper): List<RideBookingRequestDisclaimerModel> {
        val disclaimers = mutableListOf<RideBookingRequestDisclaimerModel>()
        // The wait notice is chosen when secondsBetween from now to the processing time is at most
        // 30. Example: if that gives 10, the list starts with the wait notice; if it gives 120,
        // the confirmation notice names when processing happens.
        if (TimeUtils.secondsBetween(clock.currentTimeMillis(), bookingState.bookingRequest.processingTime.time) <= 30) {
            disclaimers.add(createWaitDisclaimer())
        } else {
            disclaimers.add(createConfirmationDisclaimer(bookingState.bookingRequest))
        }
        createPaymentDisclaimer(bookingState.bookingRequest.price, bookingState.payment)?.let { disclaimers.add(it) }

        return disclaimers
    }

    private fun createWaitDisclaimer(): RideBookingRequestDisclaimerModel = RideBookingRequestDisclaimerModel(
        icon = R.drawable.icon_clock,
        message = SpannableStringBuilder(resources.getString(R.string.give_us_a_minute))
    )

    /**
     * Day wording follows createDateHeader but without capitalization, and dates further out use a
     * shorter day pattern. The whole formattedDateTime phrase, not just the time, is bolded inside
     * ride_confirmation_text.
     */
    private fun createConfirmationDisclaimer(bookingRequest: BookingRequest): RideBookingRequestDisclaimerModel {
        val formattedDate = bookingRequest.processingTime.formatShortTime()

        val formattedDateTime = when {
            TimeUtils.isSameDay(clock.currentTimeMillis(), bookingRequest.processingTime.time) ->
                resources.getString(R.string.today_at_time, formattedDate)
            TimeUtils.isNextDay(clock.currentTimeMillis(), bookingRequest.processingTime.time) ->
                resources.getString(R.string.tomorrow_at_time, formattedDate)
            else -> {
                val pattern = "E, MMM d"
                val dateString = bookingRequest.processingTime.formatWithBestPattern(pattern)
                resources.getString(R.string.on_date_at_time, dateString, formattedDate)
            }
        }

        val fullMessage = resources.getString(R.string.ride_confirmation_text, formattedDateTime)

        return RideBookingRequestDisclaimerModel(
            icon = R.drawable.icon_common_warning,
            message = fullMessage.style(Typeface.BOLD, formattedDateTime)
        )
    }

    /**
     * Same gate as the vehicle section, and createDriverCallModel may still return null.
     */
    private fun createDriverCall(ride: BookedRide): CallModel? = when (ride) {
        is BookedRide.BookingWrapper ->
            if (ride.rideStatus != "reserved") {
                ride.booking.createDriverCallModel()
            } else {
                null
            }
        else -> null
    }

    /**
     * Returns null when the booking has no driverCallableAt. The called id comes from the first
     * callable entry and falls back to "" when the list is empty.
     */
    private fun Booking.createDriverCallModel(): CallModel? {
        val driverCallableAt = driverCallableAt ?: return null
        val vehicleModel = listOfNotNull(this.vehicle?.manufacturer, this.vehicle?.model).joinToString(" ")
        val licensePlate = this.vehicle?.licensePlate
        val calledId = driverCallableAt.firstOrNull()?.properties?.driverId ?: ""
        val calledName = this.driver?.firstName ?: ""
        val caller = this.passenger.firstName ?: ""
        // trim drops the space left by an empty vehicle model, e.g. "" and "AB12" join to " AB12"
        // and trim to "AB12"; a null plate is skipped.
        val callTitle = listOfNotNull(vehicleModel, licensePlate).joinToString(" ").trim()
        // Each tariff becomes "passengerCount name", joined with ", ".
        val carDetails = this.tariffs
            .joinToString { "${it.passengerCount} ${it.name}" }
        return CallModel(calledId, calledName, callTitle, caller, carDetails, buildOptionsKey(bookableAccessibilityOptions))
    }

    // Encodes each option as "name;userFriendlyName", entries separated by '#'.
    private fun buildOptionsKey(bookableAccessibilityOptions: List<BookableAccessibilityOption>): String {
        // Example: options a and b with user-friendly names A and B give "a;A#b;B"; an empty list
        // gives "".
        return bookableAccessibilityOptions
            .joinToString(separator = "#") {
                "${it.name};${it.userFriendly.name}"
            }
    }

    /**
     * The disclaimer depends only on the configured payment workflow. Whether cancellation is
     * offered depends on the ride: requests always may cancel, bookings waiting for pickup may
     * cancel, a booking going to dropoff gets no model, and other statuses get a model without
     * cancellation rights.
     */
    private fun createCancellationModel(ride: BookedRide): RideCancellationModel? {
        val disclaimer =
            when (backendConfigurationInteractor.paymentWorkflowName) {
                null -> null
                PaymentWorkflowName.SETTLE_ON_PICKUP -> {
                    resources.getString(R.string.ride_cancellation_disclaimer)
                }
                PaymentWorkflowName.SETTLE_BEFORE_BOOKING_CONFIRMATION -> {
                    resources.getString(R.string.ride_cancellation_disclaimer_no_refund)
                }
            }

        return when (ride) {
            is BookedRide.BookingWrapper -> {
                when (ride.currentBookingStatus) {
                    BookingStatus.WAITING_FOR_PICKUP ->
                        RideCancellationModel(
                            cancellationRightsAvailable = true,
                            disclaimer = disclaimer
                        )
                    // Null here removes the cancellation section entirely, unlike the false flag
                    // used for the other statuses.
                    BookingStatus.GOING_TO_DROPOFF ->
                        null
                    else ->
                        RideCancellationModel(
                            cancellationRightsAvailable = false,
                            disclaimer = disclaimer
                        )
                }
            }
            is BookedRide.BookingRequestWrapper ->
                RideCancellationModel(
                    cancellationRightsAvailable = true,
                    disclaimer = disclaimer
                )
            else ->
                null
        }

    }

    /**
     * Built from the segment's last stop. lateTime is "" when there is no latest time later than
     * the estimate.
     */
    private fun createEndSegment(segment: Segment) = RideDetailSegmentModel(
        type = RideDetailSegmentModelType.WAYPOINT,
        title = getLastStopName(segment),
        dropoffOrPickUpTime = getLastStopTime(segment),
        lateTime = getLastStopLatestTime(segment) ?: "",
        waypoint = resources.getString(R.string.end),
        icon = R.drawable.icon_ride_destination
    )

    /**
     * Built from the first stop of the segment it is given; createSegmentModels passes the third
     * segment, so this is where that segment begins.
     */
    private fun createDropoffSegment(segment: Segment) = RideDetailSegmentModel(
        type = RideDetailSegmentModelType.DROPOFF,
        title = getFirstStopName(segment),
        dropoffOrPickUpTime = getFirstStopTime(segment),
        waypoint = resources.getString(R.string.dropoff),
        lateTime = getFirstStopLatestTime(segment) ?: "",
        icon = R.drawable.icon_circle_black
    )

    /**
     * The time comes from formatDropoffTime, and the third field is "" rather than the null used
     * by createDateHeader.
     */
    private fun createDropoffHeader(ride: BookedRide.BookingWrapper): RideHeaderModel {
        val dropOffStop = ride.dropoffStop
        val formattedEstimatedTime = dropOffStop?.estimatedTimeRounded?.let { formatDropoffTime(it) } ?: ""
        val formattedDestinationName = dropOffStop?.location?.displayName ?: ""

        return RideHeaderModel(formattedEstimatedTime, SpannableStringBuilder(formattedDestinationName), "")
    }

    private fun createDropoffHeaderOrNull(ride: BookedRide): RideHeaderModel? {
        return when (ride) {
            is BookedRide.BookingWrapper ->
                if (ride.rideStatus != "reserved") {
                    createDropoffHeader(ride)
                } else {
                    null
                }
            else -> null
        }
    }

    /**
     * The stop list must not be empty; first() throws otherwise.
     */
    private fun getFirstStopName(segment: Segment): String = segment.stops.first().location.displayName ?: ""

    private fun getFirstStopTime(segment: Segment): String =
        segment.stops.first().estimatedTimeRounded!!.formatShortTime()

    /**
     * A latest-time text appears only when latestTimeRounded is strictly after the estimate. For
     * example, estimated 10:05 and latest 10:15 gives latest_time with 10:15, while equal times
     * give null. When a latest time exists, estimatedTimeRounded must be set.
     */
    private fun getFirstStopLatestTime(segment: Segment): String? {
        val firstStop = segment.stops.first()
        return firstStop.latestTimeRounded?.takeIf { it > firstStop.estimatedTimeRounded!! }?.let {
            resources.getString(R.string.latest_time, it.formatShortTime())
        }
    }

    private fun getLastStopName(segment: Segment): String = segment.stops.last().location.displayName ?: ""

    private fun getLastStopTime(segment: Segment): String =
        segment.stops.last().estimatedTimeRounded!!.formatShortTime()

    /**
     * Same rule as getFirstStopLatestTime, applied to the last stop.
     */
    private fun getLastStopLatestTime(segment: Segment): String? {
        val lastStop = segment.stops.last()
        return lastStop.latestTimeRounded?.takeIf { it > lastStop.estimatedTimeRounded!! }?.let {
            resources.getString(R.string.latest_time, it.formatShortTime())
        }
    }

    /**
     * Has no late time, unlike the dropoff and end rows.
     */
    private fun createStartSegment(segment: Segment) = RideDetailSegmentModel(
        type = RideDetailSegmentModelType.WAYPOINT,
        title = getFirstStopName(segment),
        dropoffOrPickUpTime = getFirstStopTime(segment),
        waypoint = resources.getString(R.string.start),
        icon = R.drawable.icon_ride_origin
    )

    /**
     * Returns name, detail and icon. PayPal uses the email as the name, with the "paypal" label as
     * detail. A credit card uses the last four digits as the name and card_ends_in with the card
     * type as detail. Cash, wallet and card in vehicle give only a name and icon. A null method or
     * unknown type gives three nulls.
     */
    private fun createPaymentInfo(paymentMethod: PaymentMethod?): Triple<String?, String?, Int?> {
        val paymentProperties = paymentMethod?.properties
        return when (paymentMethod?.type) {
            "paypal" -> {
                val paypalEmail = paymentProperties?.email ?: ""
                return Triple(
                    paypalEmail,
                    resources.getString(R.string.paypal),
                    R.drawable.icon_paypal
                )
            }

            "wallet" -> {
                return Triple(
                    resources.getString(R.string.wallet),
                    null,
                    R.drawable.icon_wallet
                )
            }
            "credit_card" -> {
                // displayableLastFourDigits is called on the nullable properties, so it is defined
                // as an extension that accepts null.
                val lastFourDigits = paymentProperties.displayableLastFourDigits()
                val cardEndingInText = resources.getString(R.string.card_ends_in, paymentProperties?.cardType)
                val creditCardTypeResId = cardTypeToIconMapper.getIconResId(paymentProperties?.cardType)
                return Triple(
                    lastFourDigits,
                    cardEndingInText,
                    creditCardTypeResId
                )
            }
            "cash" -> {
                return Triple(
                    resources.getString(R.string.cash_payment),
                    null,
                    R.drawable.icon_cash
                )
            }
            "card_in_vehicle" -> {
                return Triple(
                    resources.getString(R.string.card_in_vehicle_payment),
                    null,
                    R.drawable.icon_card_in_vehicle
                )
            }
            else -> {
                Triple(null, null, null)
            }
        }
    }

    /**
     * Uses the last stop of the segment; createSegmentModels passes the first segment, so this is
     * where that segment ends.
     */
    private fun createPickupSegment(segment: Segment) = RideDetailSegmentModel(
        type = RideDetailSegmentModelType.PICKUP,
        title = getLastStopName(segment),
        dropoffOrPickUpTime = getLastStopTime(segment),
        waypoint = resources.getString(R.string.pickup),
        icon = R.drawable.icon_ride_pickup
    )

    /**
     * The pickup date is placed on a calendar from the clock and checked with dateHelper. Today
     * uses the task formatter's pickup style, tomorrow a sentence with the time, and later dates
     * add the weekday and date pattern.
     */
    fun formatPickupTime(pickupDate: Date): String {
        val pickupCalendar = clock.calendar().apply { time = pickupDate }

        return when {
            dateHelper.isToday(pickupCalendar) ->
                taskTimeFormatter.format(pickupDate, TaskTimeFormatter.pickupStyle()).text()
            dateHelper.isTomorrow(pickupCalendar) ->
                resources.getString(R.string.ride_for_tomorrow_around_time,
                                    pickupCalendar.formatTime())
            else ->
                resources.getString(R.string.ride_for_date_around_time,
                                    pickupCalendar.formatWithPattern("EEEE, dd MMMM"),
                                    pickupCalendar.formatTime())
        }
    }

    /**
     * The wheelchair flag from the booked options reaches createSegmentModels, so walk rows use
     * wheelchair wording and icon. Every section builder gets the same ride and decides on its own
     * whether it applies.
     */
    fun createRideModel(dataModel: BookedRide): RideModel {
        val wheelchairAccessible = dataModel.bookableAccessibilityOptions.isWheelchairAccessible()
        return RideModel(
                status = dataModel.currentBookingStatus,
                requestHeader = createRequestHeader(dataModel),
                rideHeader = createRideHeader(dataModel),
                dropoffHeader = createDropoffHeaderOrNull(dataModel),
                disclaimers = dataModel.rideDisclaimers,
                segments = createSegmentModels(dataModel.rideSegments, wheelchairAccessible),
                vehicle = createVehicleInfo(dataModel),
                bookingInformation = dataModel.bookingInformation,
                cancellation = createCancellationModel(dataModel),
                selectedOptions = dataModel.rideSelectedOptions,
                driverCall = createDriverCall(dataModel)
        )
    }

    /**
     * Output depends on position only: index 0 adds optional start and walk rows plus the pickup
     * row, index 1 the main row, index 2 the dropoff row plus optional walk and end rows, and
     * further indices are ignored. Example: three segments whose walks are 5 minutes each give 7
     * rows.
     */
    fun createSegmentModels(
        listOfSegments: List<Segment>,
        isAccessibleVehicle: Boolean
    ): List<RideDetailSegmentModel> {
        val segmentModels = mutableListOf<RideDetailSegmentModel>()
        listOfSegments
                .forEachIndexed { index, segment ->
                    when (index) {
                        0 -> {
                            // Walks under one minute drop the start and walk rows, but the pickup
                            // row is always added.
                            if (getSegmentDurationMinutes(segment) >= 1) {
                                segmentModels.add(createStartSegment(segment))
                                segmentModels.add(createWalkSegmentModel(segment, isAccessibleVehicle))
                            }
                            segmentModels.add(createPickupSegment(segment))
                        }
                        1 -> {
                            segmentModels.add(createMainSegmentModel(segment))
                        }
                        2 -> {
                            val duration = getSegmentDurationMinutes(segment)
                            segmentModels.add(createDropoffSegment(segment))
                            // The dropoff row is always added; the walk and end rows follow only
                            // for a walk of at least one minute.
                            if (duration >= 1) {
                                segmentModels.add(createWalkSegmentModel(segment, isAccessibleVehicle))
                                segmentModels.add(createEndSegment(segment))
                            }
                        }
                    }
                }
        return segmentModels
    }

    /**
     * True for any pickup earlier than five minutes from now by the clock, including pickups
     * already in the past.
     */
    fun isPickupSoon(pickupDate: Date): Boolean = pickupDate < clock.calendar().addMinutes(5)

    /**
     * Unlike formatPickupTime, this has no today or tomorrow branches; the task formatter's
     * default style handles every date.
     */
    fun formatDropoffTime(dropoffDate: Date): String =
        taskTimeFormatter.format(dropoffDate, TaskTimeFormatter.defaultStyle()).text()
}
