/*
 * Runs a multi-step sign-up form. It keeps the current step in currentStep and moves the view
 * between steps when the user presses next, back or submit. onSubmit and onBackPressed both branch
 * on that step, and the route between steps depends on backend flags for invitation codes and
 * phone verification and on an app flag for referral codes. Server calls go through
 * UserAccountInteractor as Rx streams whose subscriptions are kept with addToDisposables or
 * addDisposable. The time of the last OTP request is persisted, so onViewCreated can resume the
 * resend countdown after the screen is recreated, and every failure is routed through showError.
 */
package app.registration

import android.content.res.Resources
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import registerview.RegisterView
import cgc.saudi.R
import config.AppConfiguration
import configuration.BackendConfigurationInteractor
import helpers.OAuthHelper
import persistence.UserAccountPersisterHelper
import app.account.UserAccountInteractor
import io.dortatia.connect.data.payments.ReferralCodeValidateRequest
import io.dortatia.connect.data.userAccount.registration.OtpVerificationResponse
import io.dortatia.connect.data.userAccount.registration.RegistrationRequest
import io.dortatia.connect.data.userAccount.registration.UserRegistration
import io.dortatia.connect.data.userAccount.registration.isVerified
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.base.form.BasePresenter
import app.errors.ErrorMapper
import io.dortatia.connect.utils.UrlCreatorHelper
import app.dialog.DialogManager
import io.dortatia.connect.analytics.AnalyticsSender
import app.timer.TimerIntervalFactory
import io.dortatia.connect.utils.Clock

/**
 * oAuthHelper is handed only to BasePresenter; every other dependency is kept as a property, and
 * resendCountdownWrapper supplies the ticking stream behind the OTP resend countdown.
 */
class RegistrationPresenter(
    private val registerView: RegisterView,
    private val userAccountInteractor: UserAccountInteractor,
    private val backendConfigurationInteractor: BackendConfigurationInteractor,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val resendCountdownWrapper: TimerIntervalFactory,
    private val analyticsSender: AnalyticsSender,
    private val errorMapper: ErrorMapper,
    private val dialogHelper: DialogManager,
    private val appConfiguration: AppConfiguration,
    private val urlCreatorHelper: UrlCreatorHelper,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val telecomManagerHelper: TelecomManagerHelper,
    private val resources: Resources,
    private val clock: Clock,
    oAuthHelper: OAuthHelper
) :
    BasePresenter(registerView, oAuthHelper, resources, errorMapper, dialogHelper),
    RegistrationContract {

    /**
     * True while a resend countdown runs. It stops a second countdown from starting and makes
     * requestOtpCode skip the server and go straight to the confirm step; only resetResendState or
     * the countdown's error handler clear it.
     */
    private var resendInProgress = false
    /**
     * Last verification result from the server, null until a code has been checked; verifyOtp and
     * requestOtpCode read it to skip the server for a number isVerified accepts.
     */
    private var otpVerificationResponse: OtpVerificationResponse? = null
    /**
     * The step onSubmit and onBackPressed branch on. Each step helper sets it before the view
     * moves, and onViewCreated replaces this starting value with the real first step.
     */
    private var currentStep: RegistrationStep = RegistrationStep.ADD_YOUR_CODE

    /**
     * The country code field turns red when the code is empty and grey otherwise. This is separate
     * from the validity check by phoneNumberHelper, whose result shows or hides the phone error
     * and decides whether onSubmit asks for an OTP.
     */
    private fun validatePhoneNumber(countryCode: String, phoneNumber: String): Boolean {
        val countryCodeIsEmpty = countryCode.isEmpty()
        registerView.setCountryCodeError(
            countryCodeIsEmpty,
            when (countryCodeIsEmpty) {
                true -> R.color.text_input_errors
                false -> R.color.text_grey
            }
        )
        val isValid = phoneNumberHelper.isValidPhoneNumber(countryCode, phoneNumber)
        if (isValid) registerView.hidePhoneNumberError() else registerView.showPhoneNumberError(resources.getString(R.string.phone_number_invalid))
        return isValid
    }

    private fun verifyOtp(phoneNumber: String, otpCode: String) {
        // A null stored response counts as not valid, so the first submit on the confirm step
        // always sends the code to the server.
        val isValid: Boolean = otpVerificationResponse?.valid ?: false
        // Both the isVerified check for this number and the stored valid flag must pass to skip
        // the server; otherwise the typed code is sent for checking.
        if (isVerified(otpVerificationResponse, phoneNumber) && isValid) {
            showVerifiedCredentialsStep()
        } else {
            requestVerifyOtp(phoneNumber, otpCode)
        }
    }

    /**
     * The two checks are independent: an empty number is reported to the view, and an empty
     * country name is filled from telecomManagerHelper.
     */
    override fun checkPhoneAndCountry(phoneNumber: String, countryName: String) {
        if (phoneNumber.isEmpty()) {
            registerView.onEmptyPhoneNumber()
        }
        if (countryName.isEmpty()) {
            registerView.setCountryName(telecomManagerHelper.getCountryName())
        }
    }


    /**
     * The country code and national number are joined with nothing between them, e.g. "+44" and
     * "7700900123" give "+447700900123".
     */
    override fun onPhoneNumberNext(countryCode: String, phoneNumber: String) {
        requestOtpCode(countryCode + phoneNumber)
    }

    override fun onPhoneNumberTyped(phoneNumberString: String) {
        // The parsed result is a pair of country name and parsed number. A parsed country code of
        // 44 becomes "+44" in the view, and a null result leaves the fields as typed.
        val phoneDetailsDto = phoneNumberHelper.parsePhoneNumber(phoneNumberString)
        phoneDetailsDto?.let {
        val phoneNumber = it.second
            val nationalNumber = phoneNumber.nationalNumber.toString()
            val countryCode = "+" + phoneNumber.countryCode
            registerView.setCountryCode(countryCode)
            registerView.setPhoneNumber(nationalNumber)
            registerView.setCountryName(it.first)
        }
    }

    private fun checkResendCountdown() {
        // A stored time of 0 means no request is pending.
        if (userAccountPersisterHelper.getOtpRequestTime() != 0L) {
            // Elapsed seconds since the last request decide the outcome. A request made 30 s ago
            // resumes the countdown at 90 − 30 = 60 s. One made 90 s or more ago clears the stored
            // time, so later launches skip this.
            val resendRequestDuration = TimeUnit
                .MILLISECONDS
                .toSeconds(clock.currentTimeMillis() - userAccountPersisterHelper.getOtpRequestTime())

            if (resendRequestDuration < SMS_RESEND_TIMEOUT) {
                startResendCountdown(SMS_RESEND_TIMEOUT - resendRequestDuration)
            } else {
                userAccountPersisterHelper.setOtpRequestTime(0L)
            }
        }
    }

    /**
     * The helpers down to showConfirmPhoneNumberStep call the view's moveBackTo methods and serve
     * back navigation and error routing, while the later ones move forward; each sets currentStep
     * before moving the view, so the next submit or back press branches on the new step.
     */
    private fun showAddYourCodeStep() {
        currentStep = RegistrationStep.ADD_YOUR_CODE
        registerView.moveBackToAddYourCode()
        registerView.setNextButtonText(R.string.next)
    }


    private fun showCredentialsStep() {
        currentStep = RegistrationStep.CREDENTIALS
        registerView.moveBackToCredentials()
        registerView.setNextButtonText(R.string.next)
    }

    private fun showPersonalDataStep() {
        registerView.prepareStepTransition()
        currentStep = RegistrationStep.PERSONAL_DATA
        registerView.moveBackToPersonalData()
        registerView.setNextButtonText(R.string.next)
    }

    private fun showPhoneNumberStep() {
        currentStep = RegistrationStep.PHONE_NUMBER
        registerView.moveBackToPhoneNumber()
        registerView.setNextButtonText(R.string.next)
    }

    /**
     * The referral step relabels the next button as apply_code and notifies the view;
     * showReferralCodeForm does the same when moving forward.
     */
    private fun showReferralCodeStep() {
        currentStep = RegistrationStep.REFERRAL_CODE
        registerView.moveBackToReferralCode()
        registerView.setNextButtonText(R.string.apply_code)
        registerView.onReferralCodeStepShown()
    }

    private fun showConfirmPhoneNumberStep(phoneNumber: String) {
        currentStep = RegistrationStep.CONFIRM_PHONE_NUMBER
        registerView.moveToConfirmPhoneNumber(phoneNumber)
        registerView.setNextButtonText(R.string.next)
    }

    /**
     * Reached after the phone step, or directly when phone verification is off, so the step value
     * is CREDENTIALS.
     */
    private fun showVerifiedCredentialsStep() {
        registerView.prepareStepTransition()
        currentStep = RegistrationStep.CREDENTIALS
        registerView.moveToCredentials()
        registerView.setNextButtonText(R.string.next)
    }

    private fun showPersonalDataForm() {
        currentStep = RegistrationStep.PERSONAL_DATA
        registerView.moveToPersonalData()
        registerView.setNextButtonText(R.string.next)
    }

    private fun showPhoneNumberForm() {
        registerView.prepareStepTransition()
        currentStep = RegistrationStep.PHONE_NUMBER
        registerView.moveToPhoneNumber()
        registerView.setNextButtonText(R.string.next)
    }

    private fun showReferralCodeForm() {
        currentStep = RegistrationStep.REFERRAL_CODE
        registerView.moveToReferralCode()
        registerView.setNextButtonText(R.string.apply_code)
        registerView.onReferralCodeStepShown()
    }

    /**
     * Terms is the last form step: the button becomes signup, and the next submit builds the
     * registration request.
     */
    private fun showTermsStep() {
        currentStep = RegistrationStep.TERMS
        registerView.moveToTerms()
        registerView.setNextButtonText(R.string.signup)
    }

    /**
     * On success the route depends on phone verification: the phone form when it is on,
     * credentials when it is off. On failure showError gets a retry block that sends the same
     * request again, and an invalid-code error shows its message on the referral field.
     */
    private fun performReferralValidate(referralCodeValidateRequest: ReferralCodeValidateRequest) {
        registerView.onRequestStarted()
        withLoading(userAccountInteractor.validateReferralCode(referralCodeValidateRequest).applySchedulers())
            .subscribe({
                runIfPhoneVerificationEnabled(onAvailable = {
                    showPhoneNumberForm()
                }, onUnavailable = {
                    showVerifiedCredentialsStep()
                })
            }, {
                val error = errorMapper.mapThrowable(it)
                showError(error) { performReferralValidate(referralCodeValidateRequest) }
            }).addToDisposables()
    }

    /**
     * A blocking progress dialog is hidden in both outcomes. The work runs on the io scheduler,
     * and results come back on the main thread. A confirmed email closes the screen; otherwise the
     * flow moves to VERIFICATION, where back also closes it. A failure goes to showError with a
     * retry that resubmits the same request.
     */
    private fun performSignup(registrationRequest: RegistrationRequest) {
        dialogHelper.showProgress()
        registerView.onRequestStarted()

        addDisposable(
            userAccountInteractor.register(registrationRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    dialogHelper.hideProgress()
                    analyticsSender.trackSignUp()
                    if (it.confirmedEmail) {
                        registerView.close()
                    } else {
                        registerView.onEmailNotConfirmed()
                        showVerificationStep()
                    }
                }, {
                    dialogHelper.hideProgress()
                    val error = errorMapper.mapThrowable(it)
                    showError(error) { performSignup(registrationRequest) }
                })
        )
    }


    /**
     * There are three outcomes. A number already verified skips to credentials. While a countdown
     * runs, a code was sent recently, so the confirm step opens without a new request. Otherwise a
     * code is requested.
     */
    private fun requestOtpCode(phoneNumber: String) {
        if (isVerified(otpVerificationResponse, phoneNumber)) {
            showVerifiedCredentialsStep()
        } else {
            if (!resendInProgress) {
                withLoading(userAccountInteractor.requestOtpCode(phoneNumber).applySchedulers())
                    .subscribe({
                        // The persisted time lets checkResendCountdown resume the countdown after
                        // recreation. The view moves to the confirm step only if currentStep is
                        // still PHONE_NUMBER when the response arrives.
                        userAccountPersisterHelper.setOtpRequestTime(clock.currentTimeMillis())
                        startResendCountdown(SMS_RESEND_TIMEOUT)
                        if (currentStep == RegistrationStep.PHONE_NUMBER) {
                            showConfirmPhoneNumberStep(phoneNumber)
                        }
                    }, {
                        with(errorMapper.mapThrowable(it)) {
                            showError(this)
                        }
                    }).addToDisposables()
            } else {
                showConfirmPhoneNumberStep(phoneNumber)
            }
        }
    }

    /**
     * The response is stored before moving on, so later passes through verifyOtp or requestOtpCode
     * can skip the server for this number. A REGISTER_OTP_CODE error shows on the code field and
     * keeps the step.
     */
    private fun requestVerifyOtp(phoneNumber: String, otpCode: String) {
        withLoading(userAccountInteractor.verifyOtp(phoneNumber, otpCode).applySchedulers())
            .subscribe({
                otpVerificationResponse = it
                showVerifiedCredentialsStep()
            }, {
                with(errorMapper.mapThrowable(it)) {
                    showError(this)
                }
            }).addToDisposables()
    }

    /**
     * Shows the code step instead of moving to it. It is used as the first step in onViewCreated
     * and when showError reports an invitation code error.
     */
    private fun showAddYourCodeForm() {
        currentStep = RegistrationStep.ADD_YOUR_CODE
        registerView.showAddYourCode()
        registerView.setNextButtonText(R.string.next)
    }


    /**
     * The button text is left unchanged, since this step follows a finished sign-up.
     */
    private fun showVerificationStep() {
        currentStep = RegistrationStep.VERIFICATION
        registerView.moveToVerification()
    }

    /**
     * The first step when invitation codes are off.
     */
    private fun showPersonalDataRestore() {
        currentStep = RegistrationStep.PERSONAL_DATA
        registerView.showPersonalData()
        registerView.setNextButtonText(R.string.next)
    }

    /**
     * resendInProgress ensures only one countdown runs at a time. Each emitted value is subtracted
     * from the start and formatted as elapsed time, so a start of 60 and an emitted 15 show
     * "00:45". Completion resets the resend controls, and an error only clears the flag and
     * reports to analytics.
     */
    private fun startResendCountdown(startCountdown: Long) {
        if (!resendInProgress) {
            resendInProgress = true
            registerView.setResendEnabled(false)
            registerView.setCountdownVisible(true)
            resendCountdownWrapper.intervalRange(startCountdown)
                .applySchedulers()
                .doOnComplete { resetResendState() }
                .subscribe({
                    val time = DateUtils.formatElapsedTime(startCountdown - it)
                    registerView.setCountdownText(time)
                }, {
                    resendInProgress = false
                    analyticsSender.trackError(it)
                }).addToDisposables()
        }
    }

    /**
     * Hides the countdown and enables resend again, so requestOtpCode will send a fresh code.
     */
    private fun resetResendState() {
        resendInProgress = false
        registerView.setCountdownVisible(false)
        registerView.setResendEnabled(true)
    }

    /**
     * Runs one of two lambdas depending on the backend phone verification flag. onUnavailable
     * defaults to doing nothing, so onViewCreated passes only the enabled branch.
     */
    private inline fun runIfPhoneVerificationEnabled(
        onAvailable: () -> Unit,
        onUnavailable: () -> Unit = {}
    ) {
        if (backendConfigurationInteractor.isPhoneVerificationEnabled()) {
            onAvailable.invoke()
        } else {
            onUnavailable.invoke()
        }
    }

    /**
     * Same pattern, but the referral flag comes from the local appConfiguration, not from the
     * backend.
     */
    private inline fun runIfReferralCodeEnabled(onEnabled: () -> Unit, onDisabled: () -> Unit) {
        if (appConfiguration.isReferralCodeEnabled()) {
            onEnabled.invoke()
        } else {
            onDisabled.invoke()
        }
    }

    /**
     * Back mirrors the forward route of onSubmit: personal data, referral, phone, confirm,
     * credentials, terms, with steps skipped when their flag is off. Credentials therefore returns
     * to phone, else referral, else personal data. Personal data goes back to the code step only
     * when invitation codes are on and otherwise leaves the screen. Verification closes the screen
     * because the account already exists.
     */
    override fun onBackPressed() {
        when (currentStep) {
            RegistrationStep.CREDENTIALS -> {
                runIfPhoneVerificationEnabled(onAvailable = { showPhoneNumberStep() }, onUnavailable = {
                    runIfReferralCodeEnabled(onEnabled = { showReferralCodeStep() }, onDisabled = {
                        showPersonalDataStep()
                    })
                })
            }
            RegistrationStep.ADD_YOUR_CODE -> registerView.navigateBack()
            RegistrationStep.PERSONAL_DATA -> {
                if (backendConfigurationInteractor.isInvitationCodeEnabled()) {
                    showAddYourCodeStep()
                } else {
                    registerView.navigateBack()
                }
            }
            RegistrationStep.REFERRAL_CODE -> showPersonalDataStep()
            RegistrationStep.PHONE_NUMBER -> runIfReferralCodeEnabled(onEnabled = {
                showReferralCodeStep()
            }, onDisabled = {
                showPersonalDataStep()
            })
            RegistrationStep.CONFIRM_PHONE_NUMBER -> showPhoneNumberStep()
            RegistrationStep.TERMS -> showCredentialsStep()
            RegistrationStep.VERIFICATION -> registerView.close()
        }
    }

    override fun onDialogDismissed() {
        registerView.hideDialog()
    }


    /**
     * Picking a country clears any country code error that validatePhoneNumber set.
     */
    override fun onUserInfoLoaded(
        name: String,
        code: String,
        countryIconRes: Int
    ) {
        registerView.setCountryCodeError(false, R.color.text_grey)
        registerView.setSelectedCountry(name, code, countryIconRes)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // The first step depends on invitation codes: the code form when on, personal data when
        // off.
        if (backendConfigurationInteractor.isInvitationCodeEnabled()) {
            showAddYourCodeForm()
            if (backendConfigurationInteractor.isInvitationCodeMessageEnabled()) {
                registerView.showInvitationCodeMessage()
            }
            // An ErrorViewModel saved under EXTRA_ERROR is shown again, but only on the invitation
            // code branch.
            savedInstanceState?.let {
                if (it.containsKey(EXTRA_ERROR)) {
                    showError(it.get(EXTRA_ERROR) as ErrorViewModel)
                }
            }
        } else {
            showPersonalDataRestore()
        }

        // Resumes a pending resend countdown only when phone verification is on.
        runIfPhoneVerificationEnabled(onAvailable = {
            checkResendCountdown()
        })
    }

    /**
     * Follows the same route as a submit from personal data with referral codes off.
     */
    override fun onNextClicked() {
        val onAvailable = { showPhoneNumberForm() }
        val onUnavailable = { showVerifiedCredentialsStep() }
        runIfPhoneVerificationEnabled(onAvailable, onUnavailable)
    }

    override fun fetchRegistrationParameters() {
        // Items whose fieldName is "Age", "Gender" or "Nationality" and whose isVisible is true
        // reveal that field. Other names are ignored, and every item is printed to standard
        // output.
        withLoading(userAccountInteractor.fetchSupportedItems().applySchedulers())
            .subscribe({
                for (i in 0..it.size - 1) {
                    println("VALUE:" + it.get(i))


                    if (it.get(i).fieldName == "Age" && it.get(i).isVisible) {
                        registerView.showAgeField()
                    }
                    if (it.get(i).fieldName == "Gender" && it.get(i).isVisible) {
                        registerView.showGenderField()
                    }
                    if (it.get(i).fieldName == "Nationality" && it.get(i).isVisible) {
                        registerView.showNationalityField()
                    }
                }
            }, {
                showError(errorMapper.mapThrowable(it))
            }).addToDisposables()
    }

    override fun onCloseClicked() {
        registerView.close()
    }

    override fun detachView() = unsubscribeAll()

    /**
     * The code is kept for the external sign-in, which sends it with the provider's code, and the
     * sign-up goes on with it on the login provider's page in the web view.
     */
    private fun applyInvitationCode(invitationCode: String) {
        // The code is stored first. A web view opens only when a login provider with an
        // authorization URL is selected, and the onSubmit caller navigates back in either case.
        backendConfigurationInteractor.setInvitationCode(invitationCode)
        backendConfigurationInteractor.getSelectedLoginProvider()?.let { provider ->
            provider.authorizationUrl?.let { registerView.openWebViewAuth(oAuthHelper.webViewAuthUrl(it, provider.name, invitationCode)) }
        }
    }

    override fun onSkipClicked() {
        registerView.openRequestInvitation()
    }

    override fun onPhoneActionClicked() {
        registerView.showCountryPicker()
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        registerView.setSubmitEnabled(enabled)
    }

    /**
     * Forwards to the same view call as setSubmitEnabled.
     */
    override fun onRequiredFieldsChanged(requiredFieldsFilled: Boolean) {
        registerView.setSubmitEnabled(requiredFieldsFilled)
    }

    override fun showTermsAndConditions() {
        // urlCreatorHelper builds the page URL from the "terms" key here and the "privacy" key
        // below.
        registerView.openWebPage(R.string.terms_and_conditions, urlCreatorHelper.createUrl("terms"))
    }

    override fun showPrivacyPolicy() {
        registerView.openWebPage(R.string.privacy_policy, urlCreatorHelper.createUrl("privacy"))
    }

    override fun onTermsDismissed() {
        registerView.dismissTerms()
    }

    /**
     * Every field is passed on every step, but only the current step's fields are used.
     */
    override fun onSubmit(
        referralCode: String,
        invitationCode: String,
        name: String,
        surname: String,
        countryCode: String,
        phoneNumber: String,
        otpCode: String,
        email: String,
        password: String,
        gender: String,
        age: String,
        nationality: String
    ) {

        // Used by the phone, confirm and terms steps, e.g. "+44" and "7700900123" become
        // "+447700900123".
        val phoneNumberComplete = countryCode + phoneNumber

        when (currentStep) {
            RegistrationStep.ADD_YOUR_CODE -> {
                // The code is stored before choosing a path. The code used is the primary one,
                // else the default. The when picks the first true branch, so applying wins when
                // both flags are set; if neither is set, the flow continues to personal data.
                backendConfigurationInteractor.setInvitationCode(invitationCode)
                val code =
                    backendConfigurationInteractor.getPrimaryCode() ?: backendConfigurationInteractor.getDefaultCode()
                when {
                    backendConfigurationInteractor.shouldApplyCode() -> {
                        code?.let { applyInvitationCode(it) }
                        registerView.navigateBack()
                    }
                    backendConfigurationInteractor.shouldForwardCode() -> {
                        code?.let { registerView.onInvitationCodeApplied(it) }
                        registerView.navigateBack()
                    }
                    else -> showPersonalDataForm()
                }
            }
            RegistrationStep.PERSONAL_DATA -> {
                runIfReferralCodeEnabled(onEnabled = {
                    showReferralCodeForm()
                }, onDisabled = {
                    val onAvailable = { showPhoneNumberForm() }
                    val onUnavailable = { showVerifiedCredentialsStep() }
                    runIfPhoneVerificationEnabled(onAvailable, onUnavailable)
                })
            }
            RegistrationStep.PHONE_NUMBER -> {
                // An invalid number keeps the user on this step with the errors shown.
                if (validatePhoneNumber(countryCode, phoneNumber)) {
                    requestOtpCode(phoneNumberComplete)
                }
            }
            RegistrationStep.CONFIRM_PHONE_NUMBER -> {
                verifyOtp(phoneNumberComplete, otpCode)
            }
            RegistrationStep.CREDENTIALS -> showTermsStep()
            RegistrationStep.TERMS -> {
                // Names and email are trimmed but the password is not, and an empty referral code
                // is sent as null.
                val user = UserRegistration().apply {
                    this.invitationCode = invitationCode
                    this.firstName = name.trim()
                    this.lastName = surname.trim()
                    this.email = email.trim()
                    this.password = password
                    this.confirmedPhoneNumber = phoneNumberComplete
                    this.referralCode = if (referralCode.isEmpty()) null else referralCode
                    this.gender = gender
                    this.age = age
                    this.nationality = nationality
                }
                performSignup(RegistrationRequest(user))
            }
            RegistrationStep.REFERRAL_CODE -> {
                // An empty code never reaches the server; the view shows the prompt as a referral
                // error.
                if (referralCode.isNotEmpty()) {
                    val request = ReferralCodeValidateRequest(referralCode)
                    performReferralValidate(request)
                } else {
                    val message = resources.getString(R.string.please_enter_the_code)
                    registerView.showReferralCodeError(message)
                }
            }
            else -> {}
        }
    }


    /**
     * Registration errors first move the view to the step that holds the faulty field, so the
     * message appears where it can be corrected. OTP and referral errors stay on the current step.
     * An invitation code error refills the field with the stored code, or an empty string if none
     * is stored. Every other type goes to BasePresenter along with the retry block.
     */
    override fun showError(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit) {
        with(errorViewModel) {
            when (errorType) {
                ErrorTypeEnum.REGISTER_GENERIC -> {
                    showCredentialsStep()
                    registerView.showGenericError(description)
                }
                ErrorTypeEnum.REGISTER_PHONE_NUMBER -> {
                    showPhoneNumberStep()
                    registerView.showPhoneNumberError(description)
                }
                ErrorTypeEnum.REGISTER_OTP_CODE -> {
                    registerView.showOtpCodeError(description)
                }

                ErrorTypeEnum.REGISTER_EMAIL -> {
                    showCredentialsStep()

                    Log.d("ContentValues", "the errorViewModel.code is : " +this.code)
                    Log.d("ContentValues", "the errorViewModel.description is : " +this.description)
                    Log.d("ContentValues", "the errorViewModel.errorType is : " +this.errorType)
                    Log.d("ContentValues", "the errorViewModel.title is : " +this.title)

                    registerView.showEmailError(description, title, code)
                }

                ErrorTypeEnum.REGISTER_PASSWORD -> {
                    showCredentialsStep()
                    registerView.showPasswordError(description)
                }
                ErrorTypeEnum.REGISTER_INVITATION_CODE -> {
                    showAddYourCodeForm()
                    registerView.setInvitationCode(backendConfigurationInteractor.getInvitationCode().orEmpty())
                    registerView.showInvitationCodeError(description)
                }
                ErrorTypeEnum.REFERRAL_CODE_NOT_VALID -> {
                    val message = resources.getString(R.string.invalid_code)
                    registerView.showReferralCodeError(message)
                }
                else -> super.showError(errorViewModel, tryAgainBlock)
            }
        }
    }

    private companion object {
        // Seconds that must pass before another OTP code can be requested
        const val SMS_RESEND_TIMEOUT = 90L
        /**
         * Bundle key that onViewCreated reads to show a saved ErrorViewModel again.
         */
        const val EXTRA_ERROR = "extraError"
    }
}
