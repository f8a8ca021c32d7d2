/*
 * Shows the permissions screen: a rationale text and a switch for analytics consent. onCreate
 * builds the presenter by hand around the analytics controller and asks it to show the permissions
 * and the rationale. The presenter does this by calling back showPermissions and showRationale
 * here. The switch starts from the controller's current state and reports every change to the
 * presenter.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.permissions.PermissionsPresenter
import app.permissions.PermissionsPresenterImpl
import app.permissions.PermissionsView
import cgc.saudi.R
import io.dortatia.connect.base.view.BaseActivity

/** Permissions: why the app asks for what it asks, and the analytics consent switch. */
class PermissionsActivity : BaseActivity(), PermissionsView {

    private lateinit var presenter: PermissionsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permissions)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.side_menu_permissions)
        // Must be assigned before the two calls below, since the lateinit field is read by the
        // switch listener they lead to.
        presenter = PermissionsPresenterImpl(this, applicationComponent.analyticsController())
        presenter.showPermissions()
        presenter.showRationale()
    }

    override fun showPermissions() {
        findViewById<CompoundButton>(R.id.permissionsAnalyticsSwitch).apply {
            // On the first call isChecked is set while no listener is attached yet, so showing the
            // starting state does not report a change to the presenter.
            isChecked = applicationComponent.analyticsController().isAnalyticsEnabled
            setOnCheckedChangeListener { _, checked -> presenter.setAnalyticsEnabled(checked) }
        }
    }

    override fun showRationale(rationale: String) {
        findViewById<TextView>(R.id.permissionsRationale).text = rationale
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, PermissionsActivity::class.java)
    }
}
