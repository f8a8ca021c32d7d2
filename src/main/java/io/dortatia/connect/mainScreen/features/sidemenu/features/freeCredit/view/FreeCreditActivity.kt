/*
 * Shows the user's referral credit. onCreate builds the presenter by hand from application-level
 * helpers and asks it at once to refresh the credit. The presenter answers through showFreeCredit
 * with a UserPromotionModel. The share and terms buttons pass their taps to the presenter; the
 * terms tap uses the URL kept from the last model. The presenter reaches the platform back through
 * openWebPage and openActivity.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.freeCredit.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.freecredit.FreeCreditView
import app.promotion.UserPromotionModel
import app.promotion.UserPromotionModelMapper
import app.referral.ReferralActions
import app.referral.ReferralPresenter
import cgc.saudi.R
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity

/** Free credit: the user's referral code and credit, sharing the invitation, the programme's terms. */
class FreeCreditActivity : BaseActivity(), FreeCreditView {

    private lateinit var referralPresenter: ReferralActions
    /**
     * Stays null until showFreeCredit first runs, and a terms tap does nothing while it is null.
     */
    private var termsUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_credit)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.side_menu_free_credit)
        val component = applicationComponent
        // Built directly rather than injected. It must be assigned here, before the listeners and
        // the refresh below can use the lateinit field.
        referralPresenter = ReferralPresenter(this, component.userAccountPersisterHelper(), UserPromotionModelMapper(component.applicationHelper()),
            component.applicationHelper(), component.application())
        findViewById<Button>(R.id.freeCreditShareButton).setOnClickListener { referralPresenter.shareInvitation() }
        findViewById<Button>(R.id.freeCreditTermsButton).setOnClickListener { termsUrl?.let { referralPresenter.openTermsAndConditions(it) } }
        referralPresenter.refreshReferralCredit()
    }

    override fun showFreeCredit(model: UserPromotionModel) {
        findViewById<TextView>(R.id.freeCreditAmount).apply {
            // A null credit leaves the text null and hides the row. Any other credit is formatted
            // into free_credit_amount.
            text = model.credit?.let { getString(R.string.free_credit_amount, it) }
            visibility = if (model.credit == null) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.freeCreditCode).text = model.referralCode
        findViewById<TextView>(R.id.freeCreditInvitation).text = model.invitationText
        termsUrl = model.termsUrl
        // The button is hidden for an empty URL as well as a null one. The click handler checks
        // only for null, so an empty URL is never opened because its button is gone.
        findViewById<Button>(R.id.freeCreditTermsButton).visibility = if (termsUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Part of FreeCreditView: opens the given page in the app's web view screen under the given
     * title.
     */
    override fun openWebPage(titleRes: Int, url: String) = startActivity(WebViewScreenActivity.createUrlIntent(this, titleRes, url))

    /**
     * Starts whatever intent the presenter has built.
     */
    override fun openActivity(intent: Intent) = startActivity(intent)

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, FreeCreditActivity::class.java)
    }
}
