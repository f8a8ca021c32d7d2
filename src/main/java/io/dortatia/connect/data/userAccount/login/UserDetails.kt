package io.dortatia.connect.data.userAccount.login

data class Role(val name: String = "")

data class Permission(val name: String = "")

data class Customer(
    val resourceId: String? = null,
    val createdBy: String? = null
)

data class CustomerReferralProgram(
    val referralCode: String? = null,
    val credit: Int? = null,
    val referralProgram: ReferralProgram? = null
)

data class ReferralProgram(
    val invitationText: String? = null,
    val termsUrl: String? = null
)

/** Present on a user whose account is suspended. */
data class Suspension(
    val code: String = "",
    val reason: String? = null,
    val until: String? = null
)

/** Legal documents the user still has to sign (empty when none). */
data class DocumentsNeedingSignature(
    val passengerLegal: Boolean = false
)

data class Balance(
    val amount: Int = 0,
    val currency: String = ""
)
