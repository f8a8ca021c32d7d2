/*
 * Carries out referral screen actions using the referral program stored through
 * UserAccountPersisterHelper, and sends results to FreeCreditView. A refresh maps the stored
 * program with UserPromotionModelMapper and displays it. Terms open as a web page with a fixed
 * title. Sharing fills the program's invitation template with the referral code and app link,
 * turns it into plain text, and opens a share chooser.
 */
package app.referral

import android.app.Application
import android.content.Intent
import androidx.core.text.HtmlCompat
import app.freecredit.FreeCreditView
import application.ApplicationHelper
import app.promotion.UserPromotionModelMapper
import persistence.UserAccountPersisterHelper
import cgc.saudi.R

class ReferralPresenter(
    private val freeCreditView: FreeCreditView,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val userPromotionModelMapper: UserPromotionModelMapper,
    private val applicationHelper: ApplicationHelper,
    private val application: Application
) : ReferralActions {

    /**
     * Synchronized on the presenter so overlapping refreshes map and show one at a time. It does
     * nothing when no referral program is stored.
     */
    @Synchronized
    private fun updateFreeCredit() {
        userAccountPersisterHelper.customerReferralProgram()?.let {
            val model = userPromotionModelMapper.map(it)
            freeCreditView.showFreeCredit(model)
        }
    }

    override fun refreshReferralCredit() {
                updateFreeCredit()

    }


    override fun openTermsAndConditions(url: String) {
        freeCreditView.openWebPage(R.string.terms_and_conditions_legal, url)
    }

    override fun shareInvitation() {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
        }

        val passengerName = userAccountPersisterHelper.getName()
        // Falls back to an empty code when no program is stored, so the title still builds.
        val referralCode = userAccountPersisterHelper.customerReferralProgram()?.referralCode ?: ""
        // Uses an HTML anchor whose visible text is the link itself, so the URL survives as plain
        // text after fromHtml.
        val appLink = "<a style='text-decoration:underline' href='"+applicationHelper.appLink()+"'> "+applicationHelper.appLink()+" </a>"
        // Fills the {{referral_code}} and {{app_link}} placeholders. The result is null when the
        // program or its template is missing, which becomes empty text below.
        val invitationText = userAccountPersisterHelper.customerReferralProgram()
                                ?.referralProgram
                                ?.invitationText
                                ?.replace("{{referral_code}}", referralCode)
                                ?.replace("{{app_link}}", appLink)


        // Parsing as HTML and then calling toString strips the tags, so the shared text is plain.
        sendIntent.putExtra(Intent.EXTRA_TEXT, HtmlCompat.fromHtml(invitationText.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
        // The title is "<invite_code> CODE", a newline, then "<from> NAME".
        sendIntent.putExtra(Intent.EXTRA_TITLE,application.getString(R.string.invite_code) + " " + referralCode+"\n"+application.getString(R.string.from)+" "+passengerName)
        val shareIntent = Intent.createChooser(sendIntent, null)
        // The chooser opens only when an activity resolves it; otherwise sharing does nothing.
        if (shareIntent.resolveActivity(application.packageManager) != null) {
            freeCreditView.openActivity(shareIntent)
        }
    }
}
