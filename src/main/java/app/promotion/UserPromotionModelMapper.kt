package app.promotion

import application.ApplicationHelper
import io.dortatia.connect.data.userAccount.login.CustomerReferralProgram
import javax.inject.Inject

/**
 * Maps the user's referral programme (GET users/me) to what the free-credit screen shows; the
 * invitation is filled with the code and the app's link, as the shared text is.
 */
class UserPromotionModelMapper @Inject constructor(private val applicationHelper: ApplicationHelper) {
    fun map(program: CustomerReferralProgram) = UserPromotionModel(
        referralCode = program.referralCode.orEmpty(),
        credit = program.credit?.toString(),
        invitationText = program.referralProgram?.invitationText
            ?.replace("{{referral_code}}", program.referralCode.orEmpty())?.replace("{{app_link}}", applicationHelper.appLink()),
        termsUrl = program.referralProgram?.termsUrl
    )
}
