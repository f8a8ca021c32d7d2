/*
 * Fills the contact screen from the app configuration, which onCreate reads once and passes row by
 * row through channel. Channel hides a disabled row and stops there; otherwise it labels the row
 * with the channel's value and, if there is a target, makes a tap launch an intent. Website and
 * social rows open their link with ACTION_VIEW. E-mail builds a mailto: address for ACTION_SENDTO,
 * and the phone builds a tel: number for ACTION_DIAL, which only opens the dialler.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cgc.saudi.R
import io.dortatia.connect.base.view.BaseActivity

/** Contact: the channels the remote configuration enables (website, e-mail, hotline, social pages). */
class ContactActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.side_menu_contact)
        val config = applicationComponent.appConfiguration()
        channel(R.id.contactWebsite, config.isWebsiteEnabled(), config.getWebsiteUrl(), Intent.ACTION_VIEW, config.getWebsiteUrl())
        channel(R.id.contactEmail, config.isEmailEnabled(), config.getEmail(), Intent.ACTION_SENDTO, "mailto:" + config.getEmail())
        channel(R.id.contactPhone, config.isPhoneEnabled(), config.getPhone(), Intent.ACTION_DIAL, "tel:" + config.getPhone())
        // The hours row shows when either its text or its link is enabled. The link is passed only
        // when the link flag is on, so with the text flag alone the row is visible but ignores
        // taps.
        channel(R.id.contactPhoneTimes, config.isPhoneTimesTextEnabled() || config.isPhoneTimesLinkEnabled(), config.getPhoneTimes(),
            Intent.ACTION_VIEW, config.getPhoneTimesLink().takeIf { config.isPhoneTimesLinkEnabled() })
        channel(R.id.contactFacebook, config.isFacebookEnabled(), config.getFacebookDisplayName(), Intent.ACTION_VIEW, config.getFacebookLink())
        channel(R.id.contactTwitter, config.isTwitterEnabled(), config.getTwitterDisplayName(), Intent.ACTION_VIEW, config.getTwitterLink())
        channel(R.id.contactInstagram, config.isInstagramEnabled(), config.getInstagramDisplayName(), Intent.ACTION_VIEW, config.getInstagramLink())
    }

    /** Shows the row of an enabled channel with its name; a tap hands [uri] to the app that opens it. */
    private fun channel(id: Int, enabled: Boolean, label: String, action: String, uri: String?) {
        val row = findViewById<TextView>(id)
        // Visibility is set before the early return, so a disabled channel is hidden whatever the
        // layout's default is.
        row.visibility = if (enabled) View.VISIBLE else View.GONE
        if (!enabled) return
        // Other rows keep their label text from the layout and append the value. For example, a
        // row reading "Hotline" with phone 123 becomes "Hotline: 123". The hours row instead has
        // its text replaced by the value.
        if (id != R.id.contactPhoneTimes) row.text = "${row.text}: $label" else row.text = label
        // With a null uri no listener is set, so the row shows but does nothing when tapped.
        if (uri != null) row.setOnClickListener { startActivity(Intent(action, Uri.parse(uri))) }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ContactActivity::class.java)
    }
}
