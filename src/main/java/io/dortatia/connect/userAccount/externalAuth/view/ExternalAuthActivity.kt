package io.dortatia.connect.userAccount.externalAuth.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.ui.binding.ActivityExternalAuthBinding
import cgc.saudi.R
import di.ActivityModule
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.userAccount.externalAuth.di.ExternalAuthComponent
import io.dortatia.connect.userAccount.externalAuth.di.ExternalAuthModule
import io.dortatia.connect.userAccount.externalAuth.presenter.ExternalAuthPresenter
import io.dortatia.connect.utils.buildLinkedText
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import javax.inject.Inject

/**
 * Sign-in or sign-up with the backend's external identity provider. The presenter lives as long
 * as this single-top screen, so the browser's redirect (onNewIntent) reaches the same sign-in.
 */
class ExternalAuthActivity : BaseActivity(), ExternalAuthView {

    @Inject
    lateinit var presenter: ExternalAuthPresenter

    private val binding by lazy { ActivityExternalAuthBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ExternalAuthComponent.builder()
            .appComponent(applicationComponent)
            .externalAuthModule(ExternalAuthModule(this))
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)
        binding.externalAuthBackButton.setOnClickListener { presenter.onBackClicked() }
        binding.externalAuthSkipButton.setOnClickListener { presenter.onBackClicked() }
        binding.termsAndCondition.termsLinkTextView.setOnClickListener { presenter.onTermsLinkClicked() }
        binding.termsAndCondition.privacyLinkTextView.setOnClickListener { presenter.onPrivacyLinkClicked() }
        binding.externalAuthActionButton.setOnClickListener {
            presenter.onActionClicked(
                binding.formAddYourCode.addYourCodeEditText.text.toString(),
                binding.termsAndCondition.termsCheckbox.isChecked && binding.termsAndCondition.agreeCheckbox.isChecked
            )
        }
        presenter.onRedirect(intent.data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        presenter.onRedirect(intent.data)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun showSignUpForm() {
        binding.externalWelcome.root.visibility = View.GONE
        binding.formAddYourCode.root.visibility = View.VISIBLE
        binding.termsAndCondition.root.visibility = View.VISIBLE
        binding.termsAndCondition.titleTextView.text = getString(R.string.terms_and_conditions_form_title, getString(R.string.app_name))
        binding.termsAndCondition.termsLinkTextView.text = buildLinkedText(R.string.terms_and_conditions_in_text, R.string.agree_to_terms, R.color.text_registration_screens_clickable)
        binding.termsAndCondition.privacyLinkTextView.text = buildLinkedText(R.string.privacy_policy, R.string.agree_to_privacy, R.color.text_registration_screens_clickable)
    }

    override fun showTermsError() {
        binding.termsAndCondition.descriptionTextView.setText(R.string.terms_and_conditions_form_description_native)
        binding.termsAndCondition.descriptionTextView.setTextColor(getColor(R.color.text_input_errors))
    }

    override fun openBrowser(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    override fun openWebPage(titleRes: Int, url: String) =
        startActivity(WebViewScreenActivity.createUrlIntent(this, titleRes, url))

    override fun showButtonLoading() = binding.externalAuthActionButton.showLoading()

    override fun hideButtonLoading() = binding.externalAuthActionButton.hideLoading()

    override fun navigateToMain() {
        startActivity(MainScreenActivity.newIntent(this))
        finish()
    }

    override fun close() = finish()

    companion object {
        fun createIntent(context: Context) = Intent(context, ExternalAuthActivity::class.java)

        fun newIntent(context: Context) = createIntent(context)
    }
}
