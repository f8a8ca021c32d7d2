/*
 * Extends the form contract, so the registration presenter also learns whether the required fields
 * are filled and when the view goes away. The other calls carry the wizard's navigation, the
 * phone-number checks and the final submit.
 */
package app.registration

import android.os.Bundle
import app.presenter.FormPresenterContract

/**
 * What the registration screen asks of RegistrationPresenter.
 */
interface RegistrationContract : FormPresenterContract {
    fun onViewCreated(savedInstanceState: Bundle?)
    fun fetchRegistrationParameters()
    /**
     * Every field arrives as the text the screen holds, age and gender included, with the dialling
     * code kept apart from the national number.
     */
    fun onSubmit(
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
    )
    fun onBackPressed()
    fun onNextClicked()
    fun onSkipClicked()
    fun onPhoneActionClicked()
    fun setSubmitEnabled(enabled: Boolean)
    fun onUserInfoLoaded(name: String, code: String, countryIconRes: Int)
    fun checkPhoneAndCountry(phoneNumber: String, countryName: String)
    fun onPhoneNumberTyped(phoneNumberString: String)
    fun onPhoneNumberNext(countryCode: String, phoneNumber: String)
    fun onCloseClicked()
    fun showTermsAndConditions()
    fun showPrivacyPolicy()
    fun onDialogDismissed()
    fun onTermsDismissed()
}
