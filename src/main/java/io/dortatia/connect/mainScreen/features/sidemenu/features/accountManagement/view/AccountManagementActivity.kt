/*
 * Hosts the account-management navigation graph under a toolbar with an Up arrow, and builds the
 * Dagger component that its fragments reach through getAccountManagementComponent. The component
 * is made from the application component and an ActivityModule on this activity. Up first tries to
 * go back within the graph and closes the activity only when it cannot.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import cgc.saudi.R
import di.ActivityModule
import io.dortatia.connect.base.view.BaseActivity
import features.accountmanagement.AccountManagementComponent
import features.accountmanagement.DaggerAccountManagementComponent

/**
 * Hosts the account-management fragments (account_management_navigation, start: the overview) and
 * builds the component their own components depend on.
 */
class AccountManagementActivity : BaseActivity() {

    /**
     * Built on first access. Every later call of getAccountManagementComponent returns this same
     * instance for the activity's lifetime.
     */
    private val scope: AccountManagementComponent by lazy {
        DaggerAccountManagementComponent.builder()
            .appComponent(applicationComponent)
            .activityModule(ActivityModule(this))
            .build()
    }

    fun getAccountManagementComponent(): AccountManagementComponent = scope

    /**
     * The host fragment is looked up again on each read. A read before setContentView has added
     * the host fragment fails, because the lookup returns null and the cast to NavHostFragment
     * throws.
     */
    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.accountManagementNavHost) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_management)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /** Up goes back through the graph; from its start it closes the screen. */
    override fun onSupportNavigateUp(): Boolean {
        // navigateUp returns false at the graph's start destination, and only then does the
        // activity finish. Returning true reports Up as handled in both cases.
        if (!navController.navigateUp()) finish()
        return true
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, AccountManagementActivity::class.java)
    }
}
