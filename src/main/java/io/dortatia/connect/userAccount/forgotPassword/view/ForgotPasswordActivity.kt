/*
 * Shows a forgot-password form that sends the typed email to ForgotPasswordPresenter for a reset
 * request, and swaps to a success panel when the presenter calls showSuccess. Dependencies come
 * from a component built in injectDependencies, which wires this activity in as both the view and
 * the activity. The optional "emailId" intent extra decides where leaving goes: when it holds
 * text, dismissing or pressing back opens LoginActivity and finishes this screen; otherwise the
 * presenter closes it. The same extra prefills the email field each time the screen resumes.
 */
package io.dortatia.connect.userAccount.forgotPassword.view

import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import app.core.BaseFormActivity
import app.ui.binding.ActivityForgotPasswordBinding
import cgc.saudi.R
import app.presenter.FormPresenterContract
import di.ActivityModule
import io.dortatia.connect.userAccount.forgotPassword.di.ForgotPasswordComponent
import io.dortatia.connect.userAccount.forgotPassword.di.ForgotPasswordModule
import io.dortatia.connect.userAccount.forgotPassword.presenter.ForgotPasswordPresenter
import io.dortatia.connect.userAccount.login.view.LoginActivity
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import javax.inject.Inject

class ForgotPasswordActivity : BaseFormActivity(), ForgotPasswordView {

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so every later read
     * reuses that same view tree.
     */
    private val binding by lazy { ActivityForgotPasswordBinding.inflate(LayoutInflater.from(this)) }

    @Inject
    lateinit var forgotPasswordPresenter: ForgotPasswordPresenter
    override val submitButton: SlidingAnimationButton
        get() = binding.forgotPasswordActionButton

    override val layoutResId = R.layout.activity_forgot_password

    override val presenter: FormPresenterContract
        get() = forgotPasswordPresenter

    override fun injectDependencies() {
        ForgotPasswordComponent.builder()
                .applicationComponent(applicationComponent)
                .forgotPasswordModule(ForgotPasswordModule(this))
                .activityModule(ActivityModule(this))
                .build()
                .inject(this)
    }

    override fun setUpViews() {
        setUpForms(binding.forgetPassword.formLayout)
        binding.forgotPasswordFormBackImageView.setOnClickListener { onBackClicked() }
        binding.forgetPasswordSuccess.closeForgotPasswordSuccessImageView.setOnClickListener { onDismissClicked() }
        submitButton.setOnClickListener { onSubmitClicked() }
        binding.forgotPasswordFormBackImageView.setAccessibilityActionFromResource(R.string.go_back_action)
        binding.forgetPasswordSuccess.closeForgotPasswordSuccessImageView.setAccessibilityActionFromResource(R.string.dismiss)
    }


    private fun onBackClicked() {
        forgotPasswordPresenter.closeScreen()
    }

    /**
     * A null extra and an empty extra both end in closeScreen, and any exception from reading the
     * extra or starting LoginActivity falls back to closeScreen too.
     */
    private fun onDismissClicked() {
        try {
            val emailId = intent.getStringExtra("emailId")
            if (emailId.isNullOrEmpty()) {
                forgotPasswordPresenter.closeScreen()
            } else {
                startActivity(LoginActivity.createIntent(this))
                // Finishing after the start keeps this screen from staying under the login screen.
                finish()
            }

        } catch (_: Exception) {
            forgotPasswordPresenter.closeScreen()
        }
    }

    private fun onSubmitClicked() {
        // The raw field text goes to the presenter as a String, with no trimming or checks here.
        val emailText = binding.forgetPassword.emailEditText.text.toString()
        forgotPasswordPresenter.requestPasswordReset(emailText)
    }

    /**
     * Hiding the form and the back arrow leaves only the success panel, so leaving now goes
     * through its close icon or the system back.
     */
    override fun showSuccess() {
        binding.forgetPasswordSuccess.contentLayout.visibility = View.VISIBLE
        binding.forgetPassword.formLayout.visibility = View.GONE
        binding.forgotPasswordFormBackImageView.visibility = View.GONE
    }

    /**
     * The !! throws NullPointerException when the extra is missing, and the catch turns that into
     * closeScreen, so null and empty end the same way.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        try {
            val emailId = intent.getStringExtra("emailId")
            if (emailId!!.isNotEmpty()) {
                startActivity(LoginActivity.createIntent(this))
                finish()
            } else {
                forgotPasswordPresenter.closeScreen()
            }

        } catch (_: Exception) {
            forgotPasswordPresenter.closeScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)


    }

    override fun onResume() {
        super.onResume()
        // Filled only while the field is empty, so text typed before the screen went to the
        // background is kept; a missing extra leaves the field as it is.
        val emailId = intent.getStringExtra("emailId")
        Log.d(TAG, "the emailId is : $emailId")
        if (binding.forgetPassword.emailEditText.text.isEmpty()) binding.forgetPassword.emailEditText.setText(emailId)
    }

    companion object {
        /**
         * Adds no extras, so a screen opened this way takes the closeScreen path on dismiss and
         * back; newIntent is only an alias.
         */
        fun createIntent(context: Context) = Intent(context, ForgotPasswordActivity::class.java)

        fun newIntent(context: Context) = createIntent(context)
    }

}
