package io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.legal.LegalActions
import app.legal.LegalModule
import app.legal.LegalView
import cgc.saudi.R
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import javax.inject.Inject

/**
 * The legal pages: terms, privacy, imprint and the open-source licences, each opened in the web
 * view screen, as the legal presenter drives it (LegalView).
 */
class LegalActivity : BaseActivity(), LegalView {

    @Inject
    lateinit var legalActions: LegalActions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applicationComponent.legalComponent(LegalModule(this)).inject(this)
        setContentView(R.layout.activity_legal)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.side_menu_legal)
        findViewById<android.view.View>(R.id.legalTerms).setOnClickListener { legalActions.showTermsAndConditions() }
        findViewById<android.view.View>(R.id.legalPrivacy).setOnClickListener { legalActions.showPrivacyPolicy() }
        findViewById<android.view.View>(R.id.legalImprint).setOnClickListener { legalActions.showImprint() }
        findViewById<android.view.View>(R.id.legalLicenses).setOnClickListener { legalActions.showOpenSourceLicenses() }
    }

    override fun onSupportNavigateUp(): Boolean {
        legalActions.onBackClicked()
        return true
    }

    /** Closes the screen. */
    override fun close() = finish()

    /** Opens a legal web page: [titleRes] is the page's title, [url] its address. */
    override fun openWebPage(titleRes: Int, url: String) = startActivity(WebViewScreenActivity.createUrlIntent(this, titleRes, url))

    /** Opens a page shipped with the app: [titleRes] is the title, [url] its address. */
    override fun openBundledPage(titleRes: Int, url: String) = startActivity(WebViewScreenActivity.createUrlIntent(this, titleRes, url))

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, LegalActivity::class.java)
    }
}
