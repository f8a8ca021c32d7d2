/*
 * Runs a multi-step account registration screen in which every step is a form inside one inflated
 * layout, and steps are switched by hiding, showing and sliding those forms. User actions go to
 * the injected RegistrationContract presenter, which calls back through the RegisterView methods
 * to change steps, fill fields, show errors and set the state of the single submit button shared
 * by all steps. Most step transitions end by asking the presenter to recompute that button from
 * the newly shown form's validity. Setup order matters: the presenter must be injected before
 * onCreate uses it, countryPicker exists only after setUpViews, and nationalityPicker only after
 * setupPickers. Phone number hints come from Google Identity through an activity result launcher,
 * and typing of the confirmation code is watched with RxBinding.
 */
package io.dortatia.connect.userAccount.register.view

import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.core.DualButtonFormActivity
import app.registration.RegistrationContract
import app.ui.binding.PhoneNumberFormBinding
import app.ui.binding.RegisterBinding
import registerview.RegisterView
import cgc.saudi.R
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordActivity
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationActivity
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivity
import io.dortatia.connect.utils.buildLinkedText
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import io.dortatia.connect.utils.slideInFromLeft
import io.dortatia.connect.utils.slideInFromRight
import io.dortatia.connect.utils.slideOutToLeft
import io.dortatia.connect.utils.slideOutToRight
import io.dortatia.connect.utils.underline
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import app.presenter.FormPresenterContract
import di.ActivityModule
import io.dortatia.connect.userAccount.register.di.RegisterComponent
import io.dortatia.connect.userAccount.register.di.RegisterModule
import io.dortatia.connect.userAccount.register.di.UserAccountModule
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import com.jakewharton.rxbinding3.widget.textChanges
import javax.inject.Inject

class RegisterActivity : DualButtonFormActivity(), RegisterView {
  /**
   * Inflated on first access, not at construction, because layoutInflater needs the activity
   * attached to its context. The setContentView call in onCreate is normally that first access.
   * Every step form is a child binding of this one layout.
   */
  private val binding: RegisterBinding by lazy { RegisterBinding.inflate(layoutInflater) }
  /**
   * Must be injected before onCreate calls onViewCreated. Reading a lateinit before it is set
   * throws UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var registerPresenter: RegistrationContract
  /**
   * Built at the end of setUpViews. showCountryPicker and setCountryName throw if they run before
   * that.
   */
  private lateinit var countryPicker: CountryPicker
  /**
   * Built in setupPickers during onCreate. It is only read when the nationality field is tapped,
   * so the click listener attached before this assignment still finds it set.
   */
  private lateinit var nationalityPicker: CountryPicker
  /**
   * Registered in a property initializer, so registration happens at construction. The Activity
   * Result API requires registration before the activity is started. Results go to
   * handlePhoneHintResult.
   */
  private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
    handlePhoneHintResult(it)
  }

  companion object {
    /**
     * Result extra key under which onInvitationCodeApplied hands the code back to the calling
     * screen.
     */
    const val EXTRA_INVITATION_CODE = "invitationCode"

    fun newIntent(context: Context): Intent {
      return Intent(context, RegisterActivity::class.java)
    }

    /**
     * The error is stored under "extraError". onCreate passes all intent extras to the presenter
     * through onViewCreated, and that is the path by which this value reaches it.
     */
    fun newIntentWithError(context: Context, extraError: ErrorViewModel): Intent {
      return Intent(context, RegisterActivity::class.java).apply {
        putExtra("extraError", extraError)
      }
    }
  }

  /**
   * Submit on the terms step depends on both boxes being ticked. moveToTerms clears both boxes, so
   * they must be ticked again each time that step appears.
   */
  private fun isTermsAccepted(): Boolean = with(binding.termsAndConditionsFormLayout) {
    termsCheckbox.isChecked and agreeCheckbox.isChecked
  }

  /**
   * Accepts four or more characters: "123" gives false and "1234" gives true. Only the length is
   * checked, not the characters.
   */
  private fun isOtpLengthValid(confirmationCodeText: String): Boolean = confirmationCodeText.length > 3

  // Re-evaluates the submit button whenever the confirmation code changes.
  private fun observeConfirmationCode() {
    // This is called every time the confirmation step is shown, so the previous subscription is
    // released first; the last one is released when confirmationCodeDisposables is disposed in onDestroy.
    confirmationCodeDisposables.clear()
    // RxBinding's textChanges emits the current text as soon as it is subscribed. The button state
    // is therefore recomputed at once and then on every keystroke, combining the form's validity
    // with the code length.
    binding.confirmPhoneNumberFormLayout.let { form ->
      form.confirmationCodeEditText.textChanges().map { it.toString() }
        .subscribe {
          registerPresenter.setSubmitEnabled(form.root.isValid() && isOtpLengthValid(it))
        }.addTo(confirmationCodeDisposables)
    }
  }

  /**
   * Handles the phone number hint picker launched by onEmptyPhoneNumber. It passes the chosen
   * number to the presenter as though the user had typed it.
   */
  private fun handlePhoneHintResult(result: ActivityResult) {
    try {
      // Throws when the result carries no number, for example when the picker is dismissed. That
      // is why this call sits inside the try.
      val phoneNumber = Identity.getSignInClient(baseContext).getPhoneNumberFromIntent(result.data)
      registerPresenter.onPhoneNumberTyped(phoneNumber)
    } catch (e: Exception) {
      // The phone number hint is optional, so a failed lookup is ignored.
    }
  }

  // Keeps the phone number text clear of the country code shown in front of it.
  private fun adjustFlagPadding(form: PhoneNumberFormBinding) {
    // Left padding is the measured width of the country code field plus one_column. For example, a
    // 120px code field and a 16px dimension give 136px. Top, right and bottom padding are kept.
    form.phoneNumberEditText.let {
      it.setPadding(
          (form.countryCodeEditText.width + it.resources.getDimension(R.dimen.one_column)).toInt(),
          it.paddingTop,
          it.paddingRight,
          it.paddingBottom)
    }
  }

  /**
   * Gender and age become dropdowns filled from string-array resources, and tapping either field
   * opens its list. Tapping nationality opens a country dialog. The country chosen there writes
   * only its name into the field.
   */
  private fun setupPickers() {
    ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.gender)).let { adapter ->
      ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.age)).let { ageAdapter ->
        binding.let { registerBinding ->
          registerBinding.personalDataFormLayout.let {
            it.genderEditText.setAdapter(adapter)
            it.genderEditText.setOnClickListener { registerBinding.personalDataFormLayout.genderEditText.showDropDown() }
            it.ageEditText.setAdapter(ageAdapter)
            it.ageEditText.setOnClickListener { registerBinding.personalDataFormLayout.ageEditText.showDropDown() }
            it.nationalityEditText.setOnClickListener { nationalityPicker.showDialog(this@RegisterActivity) }
          }
          nationalityPicker = CountryPicker.Builder()
            .with(this@RegisterActivity)
            .listener(
                { country -> registerBinding.personalDataFormLayout.nationalityEditText.setText(country.name) }
            ).build()
        }
      }
    }
  }

  private fun onPrivacyLinkClicked() {
    this.registerPresenter.showPrivacyPolicy()
  }

  /**
   * Each checkbox click recomputes submit from both boxes, so unticking either one disables the
   * button again.
   */
  private fun onTermsCheckboxClicked() {
    this.registerPresenter.setSubmitEnabled(this.isTermsAccepted())
  }

  private fun onAgreeCheckboxClicked() {
    this.registerPresenter.setSubmitEnabled(this.isTermsAccepted())
  }

  private fun onTermsLinkClicked() {
    this.registerPresenter.showTermsAndConditions()
  }

  private fun onPhoneActionClicked() {
    this.registerPresenter.onPhoneActionClicked()
  }

  /**
   * Wired to the resend code button in setUpViews. It reads the phone step's fields again and
   * passes them to onPhoneNumberNext, so a resend uses whatever number is still in that form.
   */
  private fun onCredentialsSubmitted() {
    this.let { registerActivity ->
      binding.let {
        val countryCode = it.phoneNumberFormLayout.countryCodeEditText.text.toString()
        val phoneNumber = it.phoneNumberFormLayout.phoneNumberEditText.text.toString()
        registerActivity.registerPresenter.onPhoneNumberNext(countryCode, phoneNumber)
      }
    }
  }

  /**
   * Wired to skipButton, the secondary button, and forwards to the presenter's onNextClicked.
   */
  private fun onBackClicked() {
    registerPresenter.onNextClicked()
  }

  /**
   * Used by the on-screen back button, so it takes the same presenter path as the system back key
   * in onBackPressed.
   */
  private fun onRegisterBackClicked() {
    registerPresenter.onBackPressed()
  }

  private fun onCloseVerificationClicked() {
    this.registerPresenter.onCloseClicked()
  }

  /**
   * Submit handler for every step. It always sends the values of all step forms, whether hidden or
   * not, so one call serves whichever step is showing. All twelve arguments are strings, so a
   * change in order against RegistrationContract.onSubmit would still compile. Keep the order
   * matched.
   */
  private fun onRegisterClicked() {
    this.let { registerActivity ->
      binding.let {
        registerActivity.registerPresenter.onSubmit(
            it.referralCodeFormLayout.referralCodeEditText.text.toString(),
            it.addYourCodeFormLayout.addYourCodeEditText.text.toString(),
            it.personalDataFormLayout.nameEditText.text.toString(),
            it.personalDataFormLayout.surnameEditText.text.toString(),
            it.phoneNumberFormLayout.countryCodeEditText.text.toString(),
            it.phoneNumberFormLayout.phoneNumberEditText.text.toString(),
            it.confirmPhoneNumberFormLayout.confirmationCodeEditText.text.toString(),
            it.credentialsFormLayout.emailEditText.text.toString(),
            it.credentialsFormLayout.passwordEditText.text.toString()
            , it.personalDataFormLayout.genderEditText.text.toString()
            , it.personalDataFormLayout.ageEditText.text.toString()
            , it.personalDataFormLayout.nationalityEditText.text.toString())
      }
    }
  }

  /**
   * This property initializer runs at construction, before onCreate, so confirmationCodeDisposables exists before
   * observeConfirmationCode can use it.
   */
  private val confirmationCodeDisposables = CompositeDisposable()

  private fun onSkipClicked() {
    registerPresenter.onSkipClicked()
  }

  /**
   * Called with the country picked in the phone step's dialog. It forwards the country's name,
   * dial code and flag resource to the presenter.
   */
  private fun onCountryPicked(it: Country) = it.let { country ->
    registerPresenter.onUserInfoLoaded(country.name, country.dialCode, country.flag)
  }

  /**
   * Yes button of the account-exists dialog. It opens the forgot password screen with the typed
   * email under "emailId". The dialog is dismissed before finish so it does not outlive this
   * activity's window.
   */
  private fun onForgotPasswordConfirmed(dialog: Dialog) {
    val emailId = this.binding.credentialsFormLayout.emailEditText.text.toString()
    val intent = ForgotPasswordActivity.createIntent(this)
    intent.putExtra("emailId", emailId)
    this.startActivity(intent)
    dialog.dismiss()
    finish()
  }

  private fun onDismissDialog(dialog: Dialog) {
    dialog.dismiss()
  }

  /**
   * GONE rather than INVISIBLE, so the hidden button takes no space in the confirmation layout.
   */
  override fun setResendEnabled(isVisible: Boolean) {

    binding.confirmPhoneNumberFormLayout.resendCodeButton.let {
      it.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
  }

  /**
   * Slides personal data out to the left and the referral code form in from the left. The other
   * step forms are hidden at once, without animation. Unlike most transitions, this one does not
   * recompute the submit state.
   */
  override fun moveToReferralCode() {
    binding.let {
      it.addYourCodeFormLayout.root.visibility = View.GONE
      it.credentialsFormLayout.root.visibility = View.GONE
      it.termsAndConditionsFormLayout.root.visibility = View.GONE
      it.phoneNumberFormLayout.root.visibility = View.GONE
      it.personalDataFormLayout.root.slideOutToLeft()
      it.referralCodeFormLayout.let {
        it.root.slideInFromLeft()
        it.referralCodeEditText.requestFocus()
      }
    }
  }

  /**
   * Shows personal data directly without a slide, hiding the other forms. Submit then follows that
   * form's validity.
   */
  override fun showPersonalData() {
    binding.let {
      it.referralCodeFormLayout.root.visibility = View.GONE
      it.addYourCodeFormLayout.root.visibility = View.GONE
      it.credentialsFormLayout.root.visibility = View.GONE
      it.termsAndConditionsFormLayout.root.visibility = View.GONE
      it.personalDataFormLayout.let {
        it.root.visibility = View.VISIBLE
        it.nameEditText.requestFocus()
        registerPresenter.setSubmitEnabled(it.root.isValid())
      }
    }
  }

  override fun openRequestInvitation() {
    startActivity(RequestInvitationActivity.createIntent(this))
  }

  /**
   * The message is shown in the credentials form, and onRequestStarted hides it again.
   */
  override fun showGenericError(errorText: String) {
    binding.credentialsFormLayout.let {
      it.generalErrorText.visibility = View.VISIBLE
      it.generalErrorText.text = errorText
    }
  }

  /**
   * DualButtonFormActivity reads these two buttons. submitButton is the one action button shared
   * by all steps, and setUpViews binds its click to onRegisterClicked.
   */
  override val submitButton: SlidingAnimationButton
    get() = binding.registerActionButton
  override val secondaryButton: SlidingAnimationButton
    get() = binding.skipButton

  /**
   * Backward moves slide to the right, mirroring the left slides used when moving forward.
   */
  override fun moveBackToPersonalData() {
    binding.let {
      it.phoneNumberFormLayout.root.visibility = View.GONE
      it.addYourCodeFormLayout.root.visibility = View.GONE
      it.termsAndConditionsFormLayout.root.visibility = View.GONE
      it.credentialsFormLayout.root.visibility = View.GONE
      it.referralCodeFormLayout.root.slideOutToRight()
      it.personalDataFormLayout.let {
        it.root.slideInFromRight()
        it.nameEditText.requestFocus()
        registerPresenter.setSubmitEnabled(it.root.isValid())
      }
    }
  }

  override fun setInvitationCode(invitationCodeUsedByUser: String) {
    binding.addYourCodeFormLayout.let {

      it.addYourCodeEditText.setText(invitationCodeUsedByUser)
      // Puts the cursor after the inserted code, so further typing appends to it.
      it.addYourCodeEditText.setSelection(it.addYourCodeEditText.text.length)
    }
  }

  /**
   * Moves forward from the phone step and shows the number on the confirmation form.
   * observeConfirmationCode replaces any earlier subscription, so returning to this step several
   * times leaves only one observer.
   */
  override fun moveToConfirmPhoneNumber(phoneNumber: String) {
    binding.let {
      it.addYourCodeFormLayout.root.visibility = View.GONE
      it.personalDataFormLayout.root.visibility = View.GONE
      it.phoneNumberFormLayout.root.visibility = View.GONE
      it.phoneNumberFormLayout.root.slideOutToLeft()
      it.confirmPhoneNumberFormLayout.let {
        it.root.slideInFromLeft()
        it.confirmationCodeEditText.requestFocus()
        it.phoneNumberTextView.text = phoneNumber
        // Computed once here from the current text. The observer started on the next line keeps it
        // current while the user types.
        registerPresenter.setSubmitEnabled(it.root.isValid() && isOtpLengthValid(it.confirmationCodeEditText.text.toString()))
        observeConfirmationCode()
      }
    }
  }

  override fun setCountryCode(countryCode: String) {
    binding.phoneNumberFormLayout.let {
      it.countryCodeEditText.setText(countryCode)
      // Posted so the padding is worked out after the new text has been laid out. Measuring right
      // away could use the old width.
      it.countryCodeEditText.post { adjustFlagPadding(it) }
    }
  }

  /**
   * Both checkboxes are cleared and the form is reset each time this step appears. With both boxes
   * unticked, isTermsAccepted gives false, so submit starts disabled.
   */
  override fun moveToTerms() {
    binding.let {
      it.addYourCodeFormLayout.root.visibility = View.GONE
      it.personalDataFormLayout.root.visibility = View.GONE
      it.phoneNumberFormLayout.root.visibility = View.GONE
      it.credentialsFormLayout.root.visibility = View.GONE
      it.credentialsFormLayout.root.slideOutToLeft()
      it.termsAndConditionsFormLayout.let {
        it.root.slideInFromLeft()
        it.termsCheckbox.isChecked = false
        it.agreeCheckbox.isChecked = false
        it.root.reset()
        registerPresenter.setSubmitEnabled(isTermsAccepted())
      }
    }
  }

  /**
   * Sets the error on the email field and announces it to screen readers when it is not blank.
   * Only when the presenter passes code "USR250" does it also open the account-exists dialog,
   * titled errorTextTitle, which offers a password reset.
   */
  override fun showEmailError(
      errorText: String,
      errorTextTitle: String,
      code: String
  ) {
    binding.credentialsFormLayout.let {
      it.emailLayout.error = errorText
      it.emailEditText.requestFocus()
      if (!errorText.isNullOrBlank()) {
        it.emailLayout.announceForAccessibility(errorText)
      }
      if (code == "USR250")
        showAccountExistsDialog(errorTextTitle, "This email address is already registered. Would you like to reset the password?")
    }
  }


  override fun showInvitationCodeError(errorText: String) {
    binding.addYourCodeFormLayout.let {
      it.addYourCodeLayout.error = errorText
      it.addYourCodeEditText.requestFocus()
      if (!errorText.isNullOrBlank()) {
        it.addYourCodeLayout.announceForAccessibility(errorText)
      }
    }
  }

  /**
   * The current text is turned into a plain string and underlined, so the skip option reads as a
   * link.
   */
  override fun showInvitationCodeMessage() {
    binding.addYourCodeFormLayout.let {
      it.skipTextView.visibility = View.VISIBLE
      it.skipTextView.text = it.skipTextView.text.toString().underline()
    }
  }

  /**
   * Fills in the dial code through setCountryCode, which also re-pads the phone field, then sets
   * the name and flag. flagResource is a drawable resource id.
   */
  override fun setSelectedCountry(
      countryName: String,
      countryCode: String,
      flagResource: Int
  ) {
    setCountryCode(countryCode)
    binding.phoneNumberFormLayout.let {
      it.countryNameEditText.setText(countryName)
      it.countryFlagImageView.visibility = View.VISIBLE
      it.countryFlagImageView.setImageResource(flagResource)
    }
  }

  /**
   * colorRes is a color resource id resolved with getColor. The background is applied in both
   * cases, but the error text shows only when highlighted is true.
   */
  override fun setCountryCodeError(highlighted: Boolean, colorRes: Int) {
    binding.phoneNumberFormLayout.let {
      it.countryContainer.setBackgroundColor(getColor(colorRes))
      it.countryErrorTextView.visibility = if (highlighted) View.VISIBLE else View.GONE
    }
  }

  /**
   * The resource string is a format pattern that receives the seconds. For example,
   * remainingSeconds "30" fills its placeholder.
   */
  override fun setCountdownText(remainingSeconds: String) {
    binding.confirmPhoneNumberFormLayout.let {
      it.resendCodeTimeText.text =
          String.format(
              getString(R.string.phone_verification_resend_code_label_title), remainingSeconds
          )
    }
  }

  /**
   * The default back behaviour is not called, so the activity never finishes on its own here.
   * Every back press goes to the presenter.
   */
  override fun onBackPressed() {
    registerPresenter.onBackPressed()
  }

  /**
   * Moves back from credentials to the referral code form, sliding both to the right. Submit then
   * follows the referral form's validity.
   */
  override fun moveBackToReferralCode() {
    binding.let {
      it.phoneNumberFormLayout.root.visibility = View.GONE
      it.personalDataFormLayout.root.visibility = View.GONE
      it.credentialsFormLayout.root.visibility = View.GONE
      it.credentialsFormLayout.root.slideOutToRight()
      it.referralCodeFormLayout.let {
        it.root.slideInFromRight()
        it.referralCodeEditText.requestFocus()
        registerPresenter.setSubmitEnabled(it.root.isValid())
      }
    }
  }

  override fun showOtpCodeError(errorText: String) {
    binding.confirmPhoneNumberFormLayout.let {
      it.confirmationCodeLayout.error = errorText
      it.confirmationCodeEditText.requestFocus()
      if (!errorText.isNullOrBlank()) {
        it.confirmationCodeLayout.announceForAccessibility(errorText)
      }
    }
  }

  /**
   * Setting the error to null clears the message set by showPhoneNumberError.
   */
  override fun hidePhoneNumberError() {
    binding.phoneNumberFormLayout.phoneNumberLayout.error = null
  }

  /**
   * Needs countryPicker, which exists only after setUpViews has run.
   */
  override fun showCountryPicker() {
    countryPicker.showDialog(this)
  }

  override fun openWebPage(
      titleRes: Int,
      webViewUrl: String
  ) {
    startActivity(
        WebViewScreenActivity.createUrlIntent(
            this,
            titleRes,
            webViewUrl
        )
    )
  }

  override fun showPhoneNumberError(errorText: String) {
    binding.phoneNumberFormLayout.let {
      it.phoneNumberLayout.error = errorText
      it.phoneNumberEditText.requestFocus()
      if (!errorText.isNullOrBlank()) {
        it.phoneNumberLayout.announceForAccessibility(errorText)
      }
    }
  }

  /**
   * Final step. The on-screen back button is hidden, leaving the verification view's close button,
   * which calls the presenter's onCloseClicked.
   */
  override fun moveToVerification() {
    binding.let {
      it.registerFormBackButton.visibility = View.GONE
      it.termsAndConditionsFormLayout.root.visibility = View.GONE
      it.emailVerification.root.visibility = View.VISIBLE
    }
  }


  /**
   * Non-cancelable custom dialog: the back key and taps outside do not close it, so only its two
   * buttons end it. The title feature is requested before setContentView, as Android requires.
   */
  fun showAccountExistsDialog(title: String, msg: String) {
    val dialog = Dialog(this)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setCancelable(false)
    dialog.setContentView(R.layout.signup_custom_layout)
    dialog.findViewById<TextView>(R.id.tvTitleSignUp).text = title
    dialog.findViewById<TextView>(R.id.tvBodySignUp).text = msg

    val yesButton = dialog.findViewById<Button>(R.id.btn_yes_SignUp)
    val noButton = dialog.findViewById<Button>(R.id.btn_no_SignUp)
    yesButton.setOnClickListener { onForgotPasswordConfirmed(dialog) }
    noButton.setOnClickListener { onDismissDialog(dialog) }
    dialog.show()
  }

  /**
   * Moves forward from confirmation to credentials. The confirmation form slides out, and submit
   * then follows the credentials form's validity.
   */
  override fun moveToCredentials() {
    binding.let {
      it.referralCodeFormLayout.root.visibility = View.GONE
      it.addYourCodeFormLayout.root.visibility = View.GONE
      it.personalDataFormLayout.root.visibility = View.GONE
      it.phoneNumberFormLayout.root.visibility = View.GONE
      it.confirmPhoneNumberFormLayout.root.visibility = View.GONE
      it.confirmPhoneNumberFormLayout.root.slideOutToLeft()
      it.credentialsFormLayout.let {
        it.root.slideInFromLeft()
        it.emailEditText.requestFocus()
        registerPresenter.setSubmitEnabled(it.root.isValid())
      }
    }
  }

  override fun setPhoneNumber(phoneNumber: String) {
    binding.phoneNumberFormLayout.phoneNumberEditText.let {
      it.setText(phoneNumber)
      // Moves the cursor to the end of the new number.
      it.setSelection(phoneNumber.length)
    }
  }

  override fun onRequestStarted() {
    binding.credentialsFormLayout.let {
      it.generalErrorText.visibility = View.GONE
    }
  }

  /**
   * text is a string resource id, not literal text.
   */
  override fun setNextButtonText(text: Int) {
    submitButton.setText(text)
  }

  /**
   * Sets the shared submit button directly. Step transitions request this through the presenter's
   * setSubmitEnabled instead.
   */
  override fun setSubmitEnabled(enabled: Boolean) {
    submitButton.isEnabled = enabled
  }

  /**
   * Exposes the registration presenter to the base class through the generic form contract.
   */
  override val presenter: FormPresenterContract
    get() = registerPresenter


  /**
   * Wires all listeners and registers five forms with the base class through setUpForms. The
   * referral code and terms forms are not among them. The phone country picker is created at the
   * end of this method.
   */
  override fun setUpViews() {
    binding.let {
      setUpForms(it.addYourCodeFormLayout.root,
          it.personalDataFormLayout.root,
          it.phoneNumberFormLayout.root,
          it.credentialsFormLayout.root,
          it.confirmPhoneNumberFormLayout.root)
      it.registerFormBackButton.setOnClickListener { onRegisterBackClicked() }
      it.registerFormBackButton.setAccessibilityActionFromResource(R.string.go_back_action)
      it.emailVerification.closeEmailVerificationButton.setOnClickListener { onCloseVerificationClicked() }
      it.emailVerification.closeEmailVerificationButton.setAccessibilityActionFromResource(R.string.dismiss)
      submitButton.setOnClickListener { onRegisterClicked() }
      it.addYourCodeFormLayout.let {
        it.skipTextView.setOnClickListener { onSkipClicked() }
      }
      it.termsAndConditionsFormLayout.let {
        // The app name is inserted into the title's format string.
        it.titleTextView.text = getString(R.string.terms_and_conditions_form_title, getString(R.string.app_name))
        it.descriptionTextView.text = getString(R.string.terms_and_conditions_form_description_native)
        it.termsCheckbox.setOnClickListener { onTermsCheckboxClicked() }
        it.agreeCheckbox.setOnClickListener { onAgreeCheckboxClicked() }
        it.termsLinkTextView.apply {
          text = this@RegisterActivity.buildLinkedText(R.string.terms_and_conditions_in_text, R.string.agree_to_terms, R.color.text_registration_screens_clickable)
          it.termsLinkTextView.setAccessibilityActionFromResource(R.string.read_action)
        }
        it.privacyLinkTextView.apply {
          text = this@RegisterActivity.buildLinkedText(R.string.privacy_policy, R.string.agree_to_privacy, R.color.text_registration_screens_clickable)
          it.privacyLinkTextView.setAccessibilityActionFromResource(R.string.read_action)
        }
        // Clicks on either link text view open the document through the presenter rather than
        // through the text itself.
        it.termsLinkTextView.setOnClickListener { onTermsLinkClicked() }
        it.privacyLinkTextView.setOnClickListener { onPrivacyLinkClicked() }
      }
      it.phoneNumberFormLayout.countryPickerView.setOnClickListener { onPhoneActionClicked() }
      it.confirmPhoneNumberFormLayout.resendCodeButton.setOnClickListener { onCredentialsSubmitted() }
      it.skipButton.setOnClickListener { onBackClicked() }
      countryPicker = CountryPicker.Builder()
        .with(this@RegisterActivity)
        .listener(
            { country -> onCountryPicked(country) }
        ).build()
    }
  }

  /**
   * This and the next two methods show an optional personal data field and mark it required.
   */
  override fun showNationalityField() {
    binding.personalDataFormLayout.nationalityLayout.let {
      it.visibility = View.VISIBLE
      it.setRequired(true)
    }
  }

  override fun showGenderField() {
    binding.personalDataFormLayout.genderLayout.let {
      it.visibility = View.VISIBLE
      it.setRequired(true)
    }
  }

  override fun showAgeField() {
    binding.personalDataFormLayout.ageLayout.let {
      it.visibility = View.VISIBLE
      it.setRequired(true)
    }
  }

  /**
   * GONE rather than INVISIBLE, so the countdown takes no space while hidden.
   */
  override fun setCountdownVisible(isVisible: Boolean) {
    binding.confirmPhoneNumberFormLayout.resendCodeTimeText.let {
      it.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
  }

  override fun openWebViewAuth(url: String) {
    startActivity(WebViewAuthActivity.createIntent(this, url))
  }

  override fun moveBackToCredentials() {
    binding.let {
      it.addYourCodeFormLayout.root.visibility = View.GONE
      it.phoneNumberFormLayout.root.visibility = View.GONE
      // Moves back from terms to credentials. The terms form slides out to the right, and submit
      // follows the credentials form's validity.
      it.termsAndConditionsFormLayout.root.slideOutToRight()
      it.credentialsFormLayout.let {
        it.root.slideInFromRight()
        it.emailEditText.requestFocus()
        registerPresenter.setSubmitEnabled(it.root.isValid())
      }
    }
  }

  /**
   * countryCode is looked up as an ISO code. An unknown code returns null and leaves the phone
   * form unchanged.
   */
  override fun setCountryName(countryCode: String) {
    val countries = countryPicker.getCountryByISO(countryCode)
    countries?.let {
      setSelectedCountry(it.name, it.dialCode, it.flag)
    }
  }

  override fun showPasswordError(errorText: String) {
    binding.credentialsFormLayout.let {
      it.passwordLayout.error = errorText
      it.passwordEditText.requestFocus()
      if (!errorText.isNullOrBlank()) {
        it.passwordLayout.announceForAccessibility(errorText)
      }
    }
  }

  override fun showReferralCodeError(errorText: String) {
    binding.referralCodeFormLayout.let {
      it.referralCodeLayout.error = errorText
      it.referralCodeLayout.requestFocus()
      if (!errorText.isNullOrBlank()) {
        it.referralCodeLayout.announceForAccessibility(errorText)
      }
    }
  }

  /**
   * Opens the main screen and finishes this one, so going back from the main screen does not
   * return to registration.
   */
  override fun close() {
    startActivity(MainScreenActivity.newIntent(this))
    finish()
  }

  override fun navigateBack() = closeScreen()

  /**
   * These view callbacks need no UI on this screen and do nothing.
   */
  override fun prepareStepTransition() = Unit

  override fun onReferralCodeStepShown() = Unit

  override fun onEmailNotConfirmed() = Unit

  override fun hideDialog() = Unit

  override fun dismissTerms() = Unit

  /** An invitation code to forward goes back to the screen that opened the registration. */
  override fun onInvitationCodeApplied(invitationCode: String) {
    // Sets RESULT_OK with the code under EXTRA_INVITATION_CODE. The caller receives it once this
    // activity finishes.
    setResult(RESULT_OK, Intent().putExtra(EXTRA_INVITATION_CODE, invitationCode))
  }

  override fun injectDependencies() {
    RegisterComponent.builder()
        .applicationComponent(this.applicationComponent)
        .registerModule(RegisterModule(this))
        .activityModule(ActivityModule(this))
        .userAccountModule(UserAccountModule(this))
        .build()
        .inject(this)
  }

  /**
   * Order: the layout is set first, then the presenter receives the intent extras, then the
   * pickers are built, then registration parameters are fetched. The extras are null when the
   * activity was started with newIntent, which adds none.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    registerPresenter.onViewCreated(intent.extras)
    setupPickers()
    registerPresenter.fetchRegistrationParameters()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Ends the confirmation code subscription. A disposed composite cannot take new subscriptions,
    // which matters only if this activity is used after onDestroy.
    confirmationCodeDisposables.dispose()
    binding.credentialsFormLayout.root.clearForm()
  }

  /**
   * Moves forward from personal data to the phone form. After focusing the number field, it passes
   * the current phone and country values to the presenter's checkPhoneAndCountry.
   */
  override fun moveToPhoneNumber() {
    binding.let {
      it.referralCodeFormLayout.root.visibility = View.GONE
      it.credentialsFormLayout.root.visibility = View.GONE
      it.termsAndConditionsFormLayout.root.visibility = View.GONE
      it.personalDataFormLayout.root.slideOutToLeft()
      it.phoneNumberFormLayout.let {
        it.root.slideInFromLeft()
        it.phoneNumberEditText.requestFocus()
        registerPresenter.setSubmitEnabled(it.root.isValid())
        registerPresenter.checkPhoneAndCountry(it.phoneNumberEditText.text.toString(), it.countryNameEditText.text.toString())
      }
    }
  }

  /**
   * Moves back from confirmation to the phone step. Every other form is hidden, the phone form
   * slides in from the right and the confirmation form slides out.
   */
  override fun moveBackToPhoneNumber() {
    binding.let {
      it.referralCodeFormLayout.root.visibility = View.GONE
      it.addYourCodeFormLayout.root.visibility = View.GONE
      it.personalDataFormLayout.root.visibility = View.GONE
      it.confirmPhoneNumberFormLayout.root.visibility = View.GONE
      it.credentialsFormLayout.root.visibility = View.GONE
      it.termsAndConditionsFormLayout.root.visibility = View.GONE
      it.phoneNumberFormLayout.root.slideInFromRight()
      it.confirmPhoneNumberFormLayout.root.slideOutToRight()
      it.phoneNumberFormLayout.let {
        it.phoneNumberEditText.requestFocus()
        registerPresenter.setSubmitEnabled(it.root.isValid())
      }
    }
  }

  /**
   * Asks Google Identity for a phone number hint. On success the picker is launched through
   * signInLauncher, and its result reaches handlePhoneHintResult. Only the success listener is
   * attached, so nothing appears if the request fails.
   */
  override fun onEmptyPhoneNumber() {
    val request = GetPhoneNumberHintIntentRequest.builder().build()

    Identity.getSignInClient(baseContext)
        .getPhoneNumberHintIntent(request)
        .addOnSuccessListener { pendingIntent: PendingIntent ->
          val intent = IntentSenderRequest.Builder(pendingIntent.intentSender).build()
          signInLauncher.launch(intent)
        }
  }

  /**
   * Moves back from personal data to the invitation code form, sliding both to the right.
   */
  override fun moveBackToAddYourCode() {
    binding.let {
      it.credentialsFormLayout.root.visibility = View.GONE
      it.termsAndConditionsFormLayout.root.visibility = View.GONE
      it.personalDataFormLayout.root.slideOutToRight()
      it.addYourCodeFormLayout.let {
        it.root.slideInFromRight()
        it.addYourCodeEditText.requestFocus()
        registerPresenter.setSubmitEnabled(it.root.isValid())
      }
    }
  }

  /**
   * Moves forward from the invitation code form to personal data, sliding both to the left.
   */
  override fun moveToPersonalData() {
    binding.let {
      it.credentialsFormLayout.root.visibility = View.GONE
      it.termsAndConditionsFormLayout.root.visibility = View.GONE
      it.addYourCodeFormLayout.root.slideOutToLeft()
      it.personalDataFormLayout.let {
        it.root.slideInFromLeft()
        it.nameEditText.requestFocus()
        registerPresenter.setSubmitEnabled(it.root.isValid())
      }
    }
  }

  /**
   * Shows the invitation code form directly without a slide. Submit then follows that form's
   * validity.
   */
  override fun showAddYourCode() {
    binding.let {
      it.personalDataFormLayout.root.visibility = View.GONE
      it.credentialsFormLayout.root.visibility = View.GONE
      it.termsAndConditionsFormLayout.root.visibility = View.GONE
      it.addYourCodeFormLayout.let {
        it.root.visibility = View.VISIBLE
        it.addYourCodeEditText.requestFocus()
        registerPresenter.setSubmitEnabled(it.root.isValid())
      }
    }
  }
}
