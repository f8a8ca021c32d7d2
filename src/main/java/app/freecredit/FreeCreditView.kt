package app.freecredit

import android.content.Intent
import app.promotion.UserPromotionModel

/** The free-credit (referral) screen as the referral presenter drives it. */
interface FreeCreditView {
    fun showFreeCredit(model: UserPromotionModel)
    fun openWebPage(titleRes: Int, url: String)
    fun openActivity(intent: Intent)
}
