/*
 * Turns a list of upcoming-ride wrappers into UpcomingRideModel items for display. For each ride,
 * mapDataModelToViewModel rounds the pickup and dropoff times to the minute and formats the day,
 * time and price. It then derives a status badge with createRideStatus, an action button type, and
 * a one-sentence description with buildRideDescription, all from the same status string.
 * "confirmed" rides are split further by whether pickup lies more than 60 minutes after the
 * clock's current time. The injected Clock supplies "now" for the day label, the planned check and
 * the fallback when a pickup time is missing.
 */
package app.quaririx

import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableStringBuilder

import cgc.saudi.R

import io.dortatia.connect.data.price.getFormattedPrice
import io.dortatia.connect.data.ride.quariRix.BaseQuariRixMapper
import io.dortatia.connect.data.ride.quariRix.UpcomingRideWrapper
import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel
import io.dortatia.connect.utils.TimeUtils
import io.dortatia.connect.utils.addMinutes
import io.dortatia.connect.utils.formatShortTime
import io.dortatia.connect.utils.formatWithBestPattern
import io.dortatia.connect.utils.roundToNearestMinute
import io.dortatia.connect.utils.style

import io.dortatia.connect.utils.Clock
import io.dortatia.connect.utils.TaskTimeFormatter

import java.util.Date

/**
 * Implements BaseQuariRixMapper for a list result. Resources supplies every label, clock supplies
 * the current time, and taskTimeFormatter supplies the styled time text for the badges of active
 * rides.
 */
class QuariRixMapper(
    private val resources: Resources,
    private val clock: Clock,
    private val taskTimeFormatter: TaskTimeFormatter) : BaseQuariRixMapper<List<UpcomingRideModel>> {

    /**
     * The sentence is built as "<description> <day> <at time> <from> <pickup> <to> <dropoff>.
     * <price>. <rideStatus>". The trailing rideStatus is the plain-string form of the badge text
     * from createRideStatus, and it is filled only on the active branches.
     */
    private fun buildRideDescription(status: String,
                                     formattedDay: String,
                                     pickupDate: Date,
                                     dropoffDate: Date,
                                     pickupAddress: String,
                                     dropoffAddress: String,
                                     price: String): String {

        val time = pickupDate.formatShortTime()
        // Each branch yields a Pair that is destructured into the lead phrase and the trailing
        // status text. The branches for terminal or pending statuses append "." to the lead phrase
        // and leave the status text empty.
        val (description, rideStatus) = when (status) {
            "confirmed" -> {
                // This uses the same isPlanned rule as createRideStatus, so a planned ride gets
                // the planned lead phrase and no trailing status, matching its "planned" badge.
                if (pickupDate.isPlanned()) {
                    Pair(
                            resources.getString(R.string.planned_ride),
                            ""
                    )
                } else {
                    val rideStatusDto = createRideStatus(status, pickupDate, dropoffDate)
                    Pair(
                            resources.getString(R.string.active_ride),
                            rideStatusDto?.statusText?.toString().orEmpty()
                    )
                }
            }
            "rejected" -> {
                Pair(
                        resources.getString(R.string.declined_ride) + ".",
                        ""
                )
            }
            "cancelled" -> {
                Pair(
                        resources.getString(R.string.cancelled_ride) + ".",
                        ""
                )
            }
            "requested" -> {
                Pair(
                        resources.getString(R.string.requested_ride) + ".",
                        ""
                )
            }
            "reservation_rejected", "reservation_expired" -> {
                Pair(
                        resources.getString(R.string.rejected_ride_with_failed_payment) + ".",
                        ""
                )
            }
            else -> {
                // Unlisted statuses such as "in-vehicle" are described as active. For a status
                // createRideStatus does not know, it returns null, and orEmpty turns the trailing
                // part into "".
                val rideStatusDto = createRideStatus(status, pickupDate, dropoffDate)
                Pair(
                        resources.getString(R.string.active_ride),
                        rideStatusDto?.statusText?.toString().orEmpty()
                )
            }
        }
        // When rideStatus is empty, the string still ends with the ". " that follows the price.
        return "$description $formattedDay ${resources.getString(R.string.at_time, time)} ${resources.getString(R.string.from)} " +
                "$pickupAddress ${resources.getString(R.string.to)} $dropoffAddress. $price. $rideStatus"
    }

    /**
     * Confirmed and requested rides get a cancel button. Rejected, cancelled and both reservation
     * failures get a dismiss button. Any other status, including "in-vehicle", gets none.
     */
    private fun getActionButtonType(status: String) = when (status) {
        "confirmed", "requested" -> UpcomingRideModel.ActionButtonType.CANCELABLE
        "reservation_rejected", "rejected", "cancelled", "reservation_expired" -> UpcomingRideModel.ActionButtonType.DISMISSIBLE
        else -> UpcomingRideModel.ActionButtonType.NONE
    }

    /**
     * Compares the pickup with the clock's time in the default timezone: the same calendar day
     * gives the "today" label, and the next day gives "tomorrow". Any other day is formatted from
     * the weekday/month/day/year pattern.
     */
    private fun formatPickupDay(pickupDate: Date): String =
            when {
                TimeUtils.isSameDay(clock.millisInDefaultTimezone, pickupDate.time) -> resources.getString(R.string.today)
                TimeUtils.isNextDay(clock.millisInDefaultTimezone, pickupDate.time) -> resources.getString(R.string.tomorrow)
                else -> pickupDate.formatWithBestPattern("EEEE, MMM d, yyyy")
            }

    /**
     * Picks the badge text, background, text colour, style and optional icon for a status.
     * Rejected and cancelled share one background. The two active cases, unplanned confirmed and
     * "in-vehicle", use formatter-produced text with an arrow icon and NORMAL style. Any unlisted
     * status yields null.
     */
    private fun createRideStatus(status: String, pickupDate: Date, dropoffDate: Date): UpcomingRideModel.RideStatus? =
            when (status) {
                "confirmed" -> {
                    if (pickupDate.isPlanned()) {
                        UpcomingRideModel.RideStatus(
                                statusText = SpannableStringBuilder(resources.getString(R.string.planned)),
                                backgroundResId = R.drawable.background_upcoming_ride_planned_status,
                                textColorResId = R.color.support_white,
                                textStyle = Typeface.BOLD
                        )
                    } else {
                        // An unplanned confirmed ride shows its pickup time in pickup mode, while
                        // "in-vehicle" uses the dropoff date in dropoff mode.
                        val taskTime = taskTimeFormatter.format(pickupDate, TaskTimeFormatter.pickupMode())
                        // The spread operator passes the formatter's spans as varargs to style,
                        // together with BOLD.
                        val statusText = taskTime.text.style(Typeface.BOLD, *taskTime.spans)

                        UpcomingRideModel.RideStatus(
                                statusText = statusText,
                                backgroundResId = R.drawable.background_upcoming_ride_active_status,
                                textColorResId = R.color.support_white,
                                textStyle = Typeface.NORMAL,
                                iconResId = R.drawable.icon_pickup_arrow
                        )
                    }
                }
                "rejected" -> {
                    UpcomingRideModel.RideStatus(
                            statusText = SpannableStringBuilder(resources.getString(R.string.declined)),
                            backgroundResId = R.drawable.background_upcoming_ride_rejected_status,
                            textColorResId = R.color.support_white,
                            textStyle = Typeface.BOLD
                    )
                }
                "cancelled" -> {
                    UpcomingRideModel.RideStatus(
                            statusText = SpannableStringBuilder(resources.getString(R.string.cancelled)),
                            backgroundResId = R.drawable.background_upcoming_ride_rejected_status,
                            textColorResId = R.color.support_white,
                            textStyle = Typeface.BOLD
                    )
                }
                "requested" -> {
                    UpcomingRideModel.RideStatus(
                            statusText = SpannableStringBuilder(resources.getString(R.string.requested)),
                            backgroundResId = R.drawable.background_upcoming_ride_requested_status,
                            textColorResId = R.color.text_dark,
                            textStyle = Typeface.BOLD
                    )
                }
                "in-vehicle" -> {
                    val taskTime = taskTimeFormatter.format(dropoffDate, TaskTimeFormatter.dropoffMode())
                    val statusText = taskTime.text.style(Typeface.BOLD, *taskTime.spans)
                    UpcomingRideModel.RideStatus(
                            statusText = statusText,
                            backgroundResId = R.drawable.background_upcoming_ride_active_status,
                            textColorResId = R.color.support_white,
                            textStyle = Typeface.NORMAL,
                            iconResId = R.drawable.icon_dropoff_arrow
                    )
                }
                "reservation_rejected", "reservation_expired" -> {
                    UpcomingRideModel.RideStatus(
                            statusText = SpannableStringBuilder(resources.getString(R.string.payment_failed)),
                            backgroundResId = R.drawable.background_upcoming_ride_failed_status,
                            textColorResId = R.color.support_alert,
                            textStyle = Typeface.BOLD
                    )
                }
                else -> {
                    null
                }
            }

    // A ride counts as planned when its pickup is more than 60 minutes away
    private fun Date.isPlanned() = this.after(clock.calendarInDefaultTimezone.addMinutes(60))

    /**
     * Maps each wrapper independently and keeps the input order. An empty input gives an empty
     * list.
     */
    override fun mapDataModelToViewModel(dataModel: List<UpcomingRideWrapper>): List<UpcomingRideModel> =
            dataModel.map { item ->

                val ride = item.upcomingRide
                val status = ride.status
                val locations = ride.locations
                val pickupLocation = locations.pickup
                val dropoffLocation = locations.dropoff
                // The id is the Int hashCode of bookingRequestId widened to Long, so equal request
                // ids always give the same value.
                val bookingId = ride.bookingRequestId.hashCode().toLong()
                // A missing pickup estimate falls back to the current time. Rounding happens once
                // here, so the day label, the time, the description and the planned check all see
                // the same minute.
                val pickupDate = (pickupLocation.estimatedTime ?: Date(clock.currentTimeMillis())).roundToNearestMinute()
                val formattedDay = formatPickupDay(pickupDate)
                val formattedTime = pickupDate.formatShortTime()
                val formattedPrice = ride.price.getFormattedPrice()
                // A missing dropoff estimate falls back to the already rounded pickup date.
                val dropoffDate = (dropoffLocation.estimatedTime ?: pickupDate).roundToNearestMinute()
                val rideStatus = createRideStatus(status, pickupDate, dropoffDate)
                val pickupA = pickupLocation.address.orEmpty()
                val dropoffA = dropoffLocation.address.orEmpty()
                val actionButtonType = getActionButtonType(status)
                val description = buildRideDescription(status, formattedDay, pickupDate,
                        dropoffDate, pickupA, dropoffA, formattedPrice)

                UpcomingRideModel(bookingId, formattedDay, formattedTime, formattedPrice,
                        rideStatus, pickupA, dropoffA, actionButtonType, description)
            }

}
