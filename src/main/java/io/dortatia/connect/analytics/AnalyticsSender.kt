/*
 * Turns named user actions into Firebase Analytics events through one private send helper, which
 * logs an event name with optional parameters. Thrown errors go instead through the wrapper's
 * logException. The class is open but its methods are final, so a subclass inherits them
 * unchanged.
 */
package io.dortatia.connect.analytics

import android.os.Bundle
import app.analytics.FirebaseAnalyticsWrapper
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's usage events to analytics; errors go to the crash reporter.
 */
open class AnalyticsSender(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper
) {

    /**
     * With no params the event is logged with a null Bundle, meaning the name alone.
     */
    private fun send(event: String, params: Bundle? = null) = firebaseAnalytics.logEvent(event, params)

    fun trackEditPasswordClicked() = send("edit_password_clicked")
    fun trackEditEmailClicked() = send("edit_email_clicked")
    fun trackEditPhoneClicked() = send("edit_phone_clicked")
    fun trackEditGenderClicked() = send("edit_gender_clicked")
    fun trackEditNationalityClicked() = send("edit_nationality_clicked")
    fun trackEditNameClicked() = send("edit_name_clicked")
    fun trackDeleteAccountClicked() = send("delete_account_clicked")
    fun trackSignUp() = send("sign_up")

    fun trackError(throwable: Throwable) = firebaseAnalyticsWrapper.logException(throwable)

    /**
     * Each coordinate goes as its own double parameter, for example from_lat 24.7 and from_lng
     * 46.6.
     */
    fun sendRouteRequest(fromLat: Double, fromLng: Double, toLat: Double, toLng: Double) =
        send("route_request", Bundle().apply {
            putDouble("from_lat", fromLat)
            putDouble("from_lng", fromLng)
            putDouble("to_lat", toLat)
            putDouble("to_lng", toLng)
        })

    /**
     * The list is sent as one comma-joined string. For example, ["wheelchair", "child_seat"]
     * becomes "wheelchair,child_seat", and an empty list becomes an empty string.
     */
    fun sendAccessibilityOptions(options: List<String>) =
        send("accessibility_options", Bundle().apply { putString("options", options.joinToString(",")) })

    /**
     * mode is sent as its toString(), so for an enum the constant's name is what analytics
     * receives.
     */
    fun trackTransportModeSelected(mode: Any) =
        send("transport_mode_selected", Bundle().apply { putString("mode", mode.toString()) })

    fun trackRideshareUnavailable() = send("rideshare_unavailable")
    fun trackOutOfRegionError() = send("out_of_region_error")
    fun trackRideTooShortError() = send("ride_too_short_error")
    fun trackRideTooLongError() = send("ride_too_long_error")
    fun trackAlternativePtRouteShown() = send("alternative_pt_route_shown")
    fun trackOptionsBackPressed() = send("options_back_pressed")
    fun trackBigObjectSelected() = send("big_object_selected")
    fun trackChildSeatTypeTwoSelected() = send("child_seat_type_two_selected")
    fun trackChildSeatTypeThreeSelected() = send("child_seat_type_three_selected")
    fun trackWheelchairSelected() = send("wheelchair_selected")
}
