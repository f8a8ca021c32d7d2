package app.promotion

/** The user's referral programme as the free-credit screen shows it. */
data class UserPromotionModel(
    val referralCode: String,
    val credit: String?,
    val invitationText: String?,
    val termsUrl: String?
)
