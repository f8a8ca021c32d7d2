/*
 * A NavigationView whose header the presenter switches between login-disabled, disconnected and
 * connected layouts. Construction injects and starts the presenter, so header calls can arrive
 * while the view is still being built. Each show method drops every existing header, inflates one
 * layout and binds it: the disconnected header forwards login clicks to the presenter, and the
 * connected header fills in the name, email and optional credit. The two navigation methods start
 * activities through findActivity, and the welcome path first clears a preferences file.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.navigation.NavigationView
import cgc.saudi.R
import app.ui.binding.SideMenuHeaderConnectedBinding
import app.ui.binding.SideMenuHeaderDisconnectedBinding
import features.sidemenu.header.DaggerSideMenuHeaderComponent
import features.sidemenu.header.SideMenuHeaderModule
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import javax.inject.Inject
import sidemenuheader.SideMenuHeaderPresenter

class SideMenuHeaderLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet
) : NavigationView(context, attrs), SideMenuHeaderView {

    @Inject
    lateinit var sideMenuHeaderPresenter: SideMenuHeaderPresenter

    /**
     * Runs right after NavigationView's constructor, so the presenter starts during inflation.
     */
    init {
        initPresenter()
    }

    private fun initPresenter() {
        this.injectDependencies()
        sideMenuHeaderPresenter.start()
    }

    /**
     * Inside this View extension, `this` is the receiver, so the layout itself is passed
     * explicitly as this@SideMenuHeaderLayout to both the module and inject.
     */
    override fun View.injectDependencies() {
        DaggerSideMenuHeaderComponent.builder()
            .viewHelper(getViewHelper())
            .module(SideMenuHeaderModule(this@SideMenuHeaderLayout))
            .build()
            .inject(this@SideMenuHeaderLayout)
    }

    override fun View.getDefaultItemId(): Int {
        return View.NO_ID
    }

    override fun showLoginDisabledHeader() {
        replaceHeader(R.layout.feature_side_menu_header_login_disabled)
    }

    override fun showDisconnectedHeader() {
        val contentView = replaceHeader(R.layout.feature_side_menu_header_disconnected)
        // Binds the header just inflated into the navigation view.
        val binding = SideMenuHeaderDisconnectedBinding.bind(contentView)
        contentView.contentDescription =
                resources.getString(R.string.menu_header_disconnected_content_description)

        // The login button only forwards the click; the presenter chooses which open method to
        // call.
        binding.loginButton.setOnClickListener {
            sideMenuHeaderPresenter.onLoginClicked()
        }

        binding.loginButton.setAccessibilityActionFromResource(R.string.login)
    }

    override fun showConnectedHeader(userName: String, emailAddress: String, creditText: String?) {
        val contentView = replaceHeader(R.layout.feature_side_menu_header_connected)
        val binding = SideMenuHeaderConnectedBinding.bind(contentView)

        contentView.contentDescription = resources.getString(
            R.string.menu_header_connected_content_description,
            userName,
            emailAddress
        )
        // The greeting resource is used as a format template, and userName fills its placeholder.
        binding.nameTextView.text =
                String.format(resources.getString(R.string.navigation_view_hello), userName)
        binding.emailTextView.text = emailAddress

        binding.creditTextView.text = creditText
        // A null credit hides the view with GONE, so it takes no space. Any non-null string, even
        // an empty one, keeps it visible.
        binding.creditTextView.visibility = if (creditText == null) View.GONE else View.VISIBLE
    }

    // Removes all existing headers before inflating the new one
    private fun replaceHeader(newLayoutId: Int): View {
        // Always removes index 0 until the count reaches zero, so exactly one header remains after
        // the inflate below.
        while (headerCount > 0) {
            removeHeaderView(getHeaderView(0))
        }
        return inflateHeaderView(newLayoutId)
    }


    override fun onDestroy() {
        super.onDestroy()
        sideMenuHeaderPresenter.stop()
    }

override fun openExternalAuthScreen() {
    val intent = ExternalAuthActivity.createIntent(context)
    // If findActivity returns null, the safe call skips startActivity and nothing opens.
    findActivity()?.startActivity(intent)
}

    override fun openWelcomeScreen() {
        // Clear stored customer data before returning to the welcome screen
        var sharedPreferences = context.getSharedPreferences("tapCustomer",Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.clear()
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply()

        val intent = WelcomeActivity.createIntent(findActivity())
        findActivity()?.startActivity(intent)
    }


    }
