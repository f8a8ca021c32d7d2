/*
 * Models of the backend's client configuration. Every parameter has a default, so Kotlin gives
 * each class a no-argument constructor. Gson then keeps these defaults for fields the JSON leaves
 * out.
 */
package io.dortatia.connect.data.configuration

import com.google.gson.annotations.SerializedName
import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper
import io.dortatia.connect.data.regions.BookableAccessibilityOption

/** The backend's client configuration (GET connect/v0/configuration). */
data class ConfigurationWrapper(
    override val error: ErrorDataModel? = null,
    val configuration: Configuration = Configuration()
) : ErrorDataModelWrapper

/**
 * By default the phone number is shown and search time is on; every other flag is off, lists are
 * empty, and nested objects are non-null.
 */
data class Configuration(
    val externalAuthEnabled: Boolean = false,
    val phoneVerificationEnabled: Boolean = false,
    val phoneNumberVisible: Boolean = true,
    val searchTimeEnabled: Boolean = true,
    val supportedRegionIds: List<String> = emptyList(),
    val invitationCode: InvitationCodeConfiguration = InvitationCodeConfiguration(),
    val rideshare: RideshareConfiguration = RideshareConfiguration()
)

/** The invitation-code gate of registration; action is "apply" or "forward". */
data class InvitationCodeConfiguration(
    val enabled: Boolean = false,
    val messageEnabled: Boolean = false,
    val primaryCode: String? = null,
    val defaultCode: String? = null,
    val action: String? = null
)

/**
 * paymentWorkflowName stays null when the JSON has no value, or a value matching neither
 * serialized name.
 */
data class RideshareConfiguration(
    val paymentWorkflowName: PaymentWorkflowName? = null,
    val bookableAccessibilityOptions: List<BookableAccessibilityOption> = emptyList()
) {
    enum class PaymentWorkflowName {
        /**
         * SerializedName maps the backend's snake_case strings onto these constants, both when
         * reading and when writing.
         */
        @SerializedName("settle_on_pickup")
        SETTLE_ON_PICKUP,

        @SerializedName("settle_before_booking_confirmation")
        SETTLE_BEFORE_BOOKING_CONFIRMATION
    }
}
