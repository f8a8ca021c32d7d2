/*
 * Models a signed-in account: profile, contact, authentication and session data, roles and
 * permissions, and optional suspension, referral, wallet and customer records. It implements
 * ErrorDataModelWrapper through the error field.
 */
package io.dortatia.connect.data.userAccount.login

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

/**
 * Every field has a default, so a User can be built holding only an error. Only
 * authenticationToken, userWallet and customer are var and can change after construction.
 */
data class User(
    override val error: ErrorDataModel? = null,

    val id: String = "",
    val confirmedPhoneNumber: String? = null,
    val email: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val gender: String = "",
    val age: String = "",
    val nationality: String = "",
    var authenticationToken: String = "",
    val roles: List<Role> = listOf(),
    val permissions: List<Permission> = listOf(),
    val sessionId: String = "",
    val confirmedEmail: Boolean = false,
    val documentsNeedingSignature: DocumentsNeedingSignature = DocumentsNeedingSignature(),
    val unconfirmedEmail: String? = null,
    val suspension: Suspension? = null,
    val customerReferralProgram: CustomerReferralProgram? = null,
    var userWallet: UserWallet? = null,
    var customer: Customer? = null
) : ErrorDataModelWrapper
