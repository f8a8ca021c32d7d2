/*
 * Holds the account details shown on the overview screen as strings ready to display, plus a
 * verification status for the phone number and the email.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.model

data class UserDataModel(
    val name: String,
    val confirmedPhoneNumber: String,
    val phoneNumberVerificationStatus: VerificationStatus,
    val email: String,
    val emailVerificationStatus: VerificationStatus,
    val gender : String,
    val age : String,
    val nationality : String
)
