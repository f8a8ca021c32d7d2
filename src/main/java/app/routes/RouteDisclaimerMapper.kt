/*
 * Builds the BottomDisclaimerModel shown before a ride request: a warning icon, a title with the
 * pickup estimate, a line about when the request is processed, a confirm label carrying the price
 * or ticket disclaimer, and cancel and request labels. Both time texts are phrased relative to the
 * Clock, as today, tomorrow or a short date. Mapping needs a route with at least one segment whose
 * first stop has a rounded estimated time.
 */
package app.routes

import android.app.Application
import android.content.res.Resources
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import cgc.saudi.R
import io.dortatia.connect.data.price.getFormattedPrice
import io.dortatia.connect.data.routes.BaseRouteMapper
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.getTicketRequiredButtonDisclaimerText
import io.dortatia.connect.data.routes.getPrice
import io.dortatia.connect.mainScreen.features.routes.model.BottomDisclaimerModel
import io.dortatia.connect.utils.Clock
import io.dortatia.connect.utils.TimeUtils
import io.dortatia.connect.utils.color
import io.dortatia.connect.utils.formatShortTime
import io.dortatia.connect.utils.formatWithBestPattern

/**
 * Maps a route to the disclaimer shown before a ride is requested.
 */
class RouteDisclaimerMapper(
    private val application: Application,
    private val resources: Resources,
    private val clock: Clock,
) : BaseRouteMapper<BottomDisclaimerModel> {
    private fun buildCancelLabel(): SpannableStringBuilder {
        return SpannableStringBuilder(resources.getString(R.string.cancel))
    }

    private fun buildPriceDisclaimer(route: Route): SpannableStringBuilder {
        val price = route.getPrice()
        val defaultButtonText = resources.getString(R.string.ride_request_disclaimer_positive_button)
        // A route counts as paid only with a non-null, non-zero amount; a missing price or an
        // amount of 0 falls back to the ticket-required disclaimer.
        val isPaidRoute = price?.amount?.takeIf { it != 0 } != null
        val priceDisclaimer =
            if (isPaidRoute) {
                // The leading newline puts the price on a second line beneath the confirm label.
                val formattedPrice =
                    "\n" +
                        resources.getString(
                            R.string.ride_request_disclaimer_positive_button_price,
                            price.getFormattedPrice(),
                        )
                formattedPrice ?: route.getTicketRequiredButtonDisclaimerText(resources)
            } else {
                route.getTicketRequiredButtonDisclaimerText(resources)
            }

        // The appended disclaimer is passed to the color helper with semi-transparent white so it
        // stands apart from the confirm label.
        return (defaultButtonText + priceDisclaimer).color(
            ContextCompat.getColor(application, R.color.semi_transparent_white),
            priceDisclaimer,
        )
    }

    private fun buildProcessingTimeText(route: Route): String {
        val pickupText =
            route.properties?.processingTime?.let {
                val time = it.formatShortTime()
                // Same-day is tested before next-day. Anything further off gets a date built from
                // the E, MMM d pattern, so a time two days ahead uses the plain description with
                // both date and time.
                when {
                    TimeUtils.isSameDay(clock.now(), it.time) ->
                        resources.getString(R.string.ride_request_disclaimer_description_today, time)
                    TimeUtils.isNextDay(clock.now(), it.time) ->
                        resources.getString(R.string.ride_request_disclaimer_description_tomorrow, time)
                    else -> {
                        val shortDate = it.formatWithBestPattern("E, MMM d")
                        resources.getString(R.string.ride_request_disclaimer_description, shortDate, time)
                    }
                }
            }
        return pickupText.orEmpty()
    }

    private fun buildTitle(route: Route): String {
        // The title uses the first stop of the first segment; an empty segment or stop list, or a
        // missing estimate, throws.
        val estimatedTime =
            route
                .segments.first()
                .stops.first()
                .estimatedTimeRounded!!

        val time = estimatedTime.formatShortTime()

        val title =
            when {
                TimeUtils.isSameDay(clock.now(), estimatedTime.time) ->
                    resources.getString(R.string.ride_request_disclaimer_title_today, time)
                TimeUtils.isNextDay(clock.now(), estimatedTime.time) ->
                    resources.getString(R.string.ride_request_disclaimer_title_tomorrow, time)
                else -> {
                    val shortDate = estimatedTime.formatWithBestPattern("E, MMM d")
                    resources.getString(R.string.ride_request_disclaimer_title, shortDate, time)
                }
            }
        return title
    }

    override fun mapDataModelToViewModel(dataModel: Route): BottomDisclaimerModel {
        // Arguments are positional, so their order must follow BottomDisclaimerModel's constructor
        // parameters.
        return BottomDisclaimerModel(
            R.drawable.icon_common_warning,
            buildTitle(dataModel),
            buildProcessingTimeText(dataModel),
            buildPriceDisclaimer(dataModel),
            buildCancelLabel(),
            resources.getString(R.string.request_action),
        )
    }
}
