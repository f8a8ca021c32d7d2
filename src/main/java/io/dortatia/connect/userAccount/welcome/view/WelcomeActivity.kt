/*
 * Shows the welcome screen's sign-up, login and social-login choices and builds them up according
 * to presenter calls. After injection and listener setup, onCreate calls the presenter, which can
 * then reveal the email and social containers and add one button per external provider. Each
 * click, on a fixed or a generated button, is forwarded to the presenter. The presenter answers by
 * calling one of the navigate methods, each of which starts the next activity.
 */
package io.dortatia.connect.userAccount.welcome.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import cgc.saudi.R
import app.ui.binding.WelcomeBinding
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity
import io.dortatia.connect.userAccount.login.view.LoginActivity
import io.dortatia.connect.userAccount.register.view.RegisterActivity
import javax.inject.Inject
import io.dortatia.connect.userAccount.welcome.di.WelcomeComponent
import io.dortatia.connect.userAccount.welcome.di.WelcomeModule
import io.dortatia.connect.userAccount.welcome.presenter.WelcomePresenter

class WelcomeActivity : BaseActivity(), WelcomeView {

    @Inject
    lateinit var welcomePresenter: WelcomePresenter

    /**
     * No locking is used, so the binding must first be read on the main thread, as onCreate does
     * here.
     */
    private val binding: WelcomeBinding by lazy(LazyThreadSafetyMode.NONE) {
        WelcomeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Injection and listeners come before welcomePresenter.onCreate so that any view calls it
        // makes, such as addProviderButton, find a ready presenter and wired buttons.
        injectDependencies()
        setUpClickListeners()
        welcomePresenter.onCreate()
    }

    private fun setUpClickListeners() {
        binding.signUpButton.setOnClickListener { onSignUpClick(it) }
        binding.loginButton.setOnClickListener { onLoginClick(it) }
        binding.socialLoginButton.setOnClickListener { onSocialLoginClick(it) }
    }

    private fun onSignUpClick(clickedView: View) {
        welcomePresenter.onSignUpClicked()
    }

    private fun onLoginClick(clickedView: View) {
        welcomePresenter.onLoginClicked()
    }

    private fun onSocialLoginClick(clickedView: View) {
        welcomePresenter.onSocialLoginClicked()
    }

    override fun showEmailLogin() {
        binding.emailContainer.visibility = View.VISIBLE
        updateDividerVisibility()
    }

    override fun showSocialLogins() {
        binding.socialContainer.visibility = View.VISIBLE
        updateDividerVisibility()
    }

    /**
     * The divider appears only once both containers are visible, whichever of showEmailLogin or
     * showSocialLogins runs second; nothing in this class hides it again.
     */
    private fun updateDividerVisibility() {
        if (binding.socialContainer.visibility == View.VISIBLE && binding.emailContainer.visibility == View.VISIBLE) {
            binding.divider.visibility = View.VISIBLE
        }
    }

    override fun addProviderButton(providerName: String) {
        // The style is applied as a theme overlay and defStyleAttr is 0, so no default button
        // style attribute is looked up and the look comes from the hollow_button theme.
        val button = Button(ContextThemeWrapper(this, R.style.hollow_button), null, 0)
        // Full width inside socialContainer, with equal side margins of six_and_a_half_column and
        // a two_column gap below each button.
        button.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        (button.layoutParams as LinearLayout.LayoutParams).setMargins(
                resources.getDimensionPixelSize(R.dimen.six_and_a_half_column),
                0,
                resources.getDimensionPixelSize(R.dimen.six_and_a_half_column),
                resources.getDimensionPixelSize(R.dimen.two_column)
        )
        button.text = getString(R.string.sign_up_login_with, providerName)

        // Buttons are appended in call order, and calling this twice with the same name adds two
        // buttons.
        binding.socialContainer.addView(button)
        // The lambda captures providerName, so each generated button reports its own provider to
        // the presenter.
        button.setOnClickListener {
            onProviderClick(providerName, it)
        }
    }

    private fun onProviderClick(providerName: String, clickedView: View) {
        welcomePresenter.onProviderClicked(providerName)
    }

    override fun navigateToLogin() {
        startActivity(LoginActivity.createIntent(this))
    }

    override fun navigateToRegister() {
        startActivity(RegisterActivity.newIntent(this))
    }

    override fun navigateToMain() {
        startActivity(MainScreenActivity.newIntent(this))
    }

    override fun navigateToExternalAuth() {
        startActivity(ExternalAuthActivity.newIntent(this))
    }

    private fun injectDependencies() {
        WelcomeComponent.builder()
                .appComponent(applicationComponent)
                .welcomeModule(WelcomeModule(this))
                .build()
                .inject(this)
    }

    companion object {
        /**
         * The context is nullable here and is passed straight to the Intent constructor;
         * createIntent is the same call under another name.
         */
        fun newIntent(context: Context?) = Intent(context, WelcomeActivity::class.java)

        fun createIntent(context: Context?) = newIntent(context)
    }
}
