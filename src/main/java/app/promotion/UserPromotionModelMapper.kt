package app.promotion

import io.dortatia.connect.data.userAccount.login.CustomerReferralProgram
import javax.inject.Inject

/** Maps the user's referral programme (GET users/me) to what the free-credit screen shows. */
class UserPromotionModelMapper @Inject constructor() {
    fun map(program: CustomerReferralProgram) = UserPromotionModel(
        referralCode = program.referralCode.orEmpty(),
        credit = program.credit?.toString(),
        invitationText = program.referralProgram?.invitationText,
        termsUrl = program.referralProgram?.termsUrl
    )
}
