/*
 * Runs the login form: it reads the email and password fields, hands them to LoginPresenter, and
 * reacts to the presenter through the LoginView callbacks. The binding is built lazily by
 * LoginBindingInitializer and first read in onCreate. When a user is saved, its account, wallet
 * and customer fields are written to the "tapCustomer" preferences; navigation either replaces
 * this screen with the main screen or puts the forgot-password screen on top of it. Field errors
 * are shown on the matching input, which also takes focus and is announced for accessibility.
 */
package io.dortatia.connect.userAccount.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.core.BaseFormActivity
import app.ui.binding.ActivityLoginBinding
import cgc.saudi.R
import app.presenter.FormPresenterContract
import di.ActivityModule
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordActivity
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import io.dortatia.connect.utils.underline
import javax.inject.Inject
import io.dortatia.connect.userAccount.login.di.LoginComponent
import io.dortatia.connect.userAccount.login.di.LoginModule
import io.dortatia.connect.userAccount.login.presenter.LoginPresenter

class LoginActivity : BaseFormActivity(), LoginView {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the binding must be read from one thread only;
     * every read here comes from lifecycle or click callbacks on the main thread.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE, LoginBindingInitializer(this))

    private val binding: ActivityLoginBinding
        get() = bindingLazy.value

    @Inject
    lateinit var loginPresenter: LoginPresenter

    override val submitButton: SlidingAnimationButton
        get() = binding.loginActionButton

    override val layoutResId = R.layout.activity_login

    override val presenter: FormPresenterContract
        get() = loginPresenter

    override fun injectDependencies() {
        LoginComponent.builder()
                .applicationComponent(applicationComponent)
                .loginModule(LoginModule(this))
                .activityModule(ActivityModule(this))
                .build()
                .inject(this)
    }

    override fun setUpViews() {
        setUpForms(binding.layoutLogin.formLayout)
        binding.loginActionButton.setOnClickListener { onLoginClicked() }
        binding.layoutLogin.forgotPasswordText.setOnClickListener { onForgotPasswordClicked() }
        binding.loginFormBackButton.setOnClickListener { onBackClicked() }
        // Underline the forgot password label
        val underlineForgotPassword = binding.layoutLogin.forgotPasswordText.text.toString().underline()
        binding.layoutLogin.forgotPasswordText.text = underlineForgotPassword
        binding.loginFormBackButton.setAccessibilityActionFromResource(R.string.go_back_action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)


    }


    override fun saveUserData(user: User) {
        // putString with a null value removes the key, so a missing wallet or customer clears
        // those keys; apply updates memory at once and writes to disk in the background.
        val sp = getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("user_id", user.id)
        println("authenticationToken " + user.userWallet)
        editor.putString("authenticationToken", user.authenticationToken)
        editor.putString("walletId", user.userWallet?.resourceId)

        editor.putString("email", user.email)
        editor.putString("firstName", user.firstName)
        editor.putString("lastName", user.lastName)
        // When userWallet is null the safe call yields null and toString gives the text "null", so
        // this key is written rather than removed.
        editor.putString("walletBalance", user.userWallet?.balance.toString())
        editor.putString("phoneNumber", user.confirmedPhoneNumber)
        editor.putString("currency", user.userWallet?.currency)
        editor.putString("customerResourceId", user.customer?.resourceId)
        editor.putString("createdBy", user.customer?.createdBy)
        editor.apply()
    }

    private fun onLoginClicked() {
        // Unlike the forgot-password screen, the fields' text objects are passed as they are,
        // without converting to String.
        val email = binding.layoutLogin.loginEmailEditText.text
        val password = binding.layoutLogin.loginPasswordEditText.text
        loginPresenter.login(email, password)
    }

    private fun onForgotPasswordClicked() {
        loginPresenter.onForgotPasswordClicked()
    }

    private fun onBackClicked() {
        loginPresenter.closeScreen()
    }

    override fun navigateToMainScreen() {
        startActivity(MainScreenActivity.createIntent(this))
        // Finishing here means back from the main screen does not return to login.
        finish()
    }

    override fun navigateToForgotPassword() {
        // No finish, so back from the forgot-password screen returns to this login form.
        startActivity(ForgotPasswordActivity.createIntent(this))
    }

    /**
     * A blank message still sets the error and moves focus, but nothing is announced, so TalkBack
     * never reads an empty message.
     */
    override fun showEmailError(errorText: String) {
        with(binding.layoutLogin.loginEmailEditText) {
            error = errorText
            requestFocus()
            if (errorText.isNotBlank()) {
                announceForAccessibility(errorText)
            }
        }
    }

    override fun showPasswordError(errorText: String) {
        with(binding.layoutLogin.loginPasswordEditText) {
            error = errorText
            requestFocus()
            if (errorText.isNotBlank()) {
                announceForAccessibility(errorText)
            }
        }
    }

    companion object {
        /**
         * Carries no extras; the forgot-password screen uses it to come back here after a dismiss.
         */
        fun createIntent(context: Context) = Intent(context, LoginActivity::class.java)

        fun newIntent(context: Context) = createIntent(context)
    }
}
