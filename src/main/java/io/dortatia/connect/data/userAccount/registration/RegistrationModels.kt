package io.dortatia.connect.data.userAccount.registration

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

/** Body of POST v0/id/users. */
data class RegistrationRequest(val user: UserRegistration)

/** The registration form, filled step by step. */
class UserRegistration {
    var invitationCode: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var password: String? = null
    var confirmedPhoneNumber: String? = null
    var referralCode: String? = null
    var gender: String? = null
    var age: String? = null
    var nationality: String? = null
}

/** The answer to a registration: the new account and its token. */
data class UserRegistrationConfirmation(
    override val error: ErrorDataModel? = null,
    val id: String = "",
    val email: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val authenticationToken: String = "",
    val confirmedEmail: Boolean = false
) : ErrorDataModelWrapper

data class RequestOtpCodeRequest(val phoneNumber: String)

/** When the requested code stops being valid (ISO-8601). */
data class OtpCodeExpiration(
    override val error: ErrorDataModel? = null,
    val phoneNumber: String = "",
    val expiresAt: String? = null
) : ErrorDataModelWrapper

data class VerifyOtpCodeRequest(
    val phoneNumber: String,
    val verificationCode: String
)

data class OtpVerificationResponse(
    override val error: ErrorDataModel? = null,
    val valid: Boolean = false,
    val phoneNumber: String = ""
) : ErrorDataModelWrapper

/** True when [response] is a successful check of exactly [phoneNumber]. */
fun isVerified(response: OtpVerificationResponse?, phoneNumber: String): Boolean =
    response != null && response.valid && response.phoneNumber == phoneNumber
