/*
 * Tracks the dial code and digits entered on the new-phone-number screen and keeps Next enabled
 * only while both are present. On submit it asks UserAccountInteractor for an OTP code for the
 * combined number. On success it passes that number to the confirmation screen; on failure it
 * re-enables Next and shows the mapped error description.
 */
package editphonenumberpresenter

import android.content.res.Resources
import app.account.UserAccountInteractor
import app.errors.ErrorMapper
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editPhoneNumber.view.EditPhoneNumberView
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** New phone number: country (dial code) and number; Next asks the backend for an OTP code. */
class EditPhoneNumberPresenter @Inject constructor(
    private val view: EditPhoneNumberView,
    private val userAccountInteractor: UserAccountInteractor,
    private val errorMapper: ErrorMapper,
    private val resources: Resources
) {
    private val disposables = CompositeDisposable()
    private var phoneNumber = ""
    private var digits = ""

    fun onViewCreated() {
        view.setNextButtonEnabled(false)
        // Preselects the region of the device's first configured locale; Configuration.locales
        // requires API level 24.
        view.selectCountryByCode(resources.configuration.locales[0].country)
    }

    /** The number typed so far goes with the country picked after it, as the screen shows them. */
    fun onCountrySelected(name: String, dialCode: String, flag: Int) {
        view.showCountry(name, dialCode, flag)
        onPhoneNumberChanged(dialCode, digits)
    }

    fun onPhoneNumberChanged(countryCode: String, number: String) {
        // Non-digits are dropped: countryCode "+44" with number "7700 900-123" gives digits
        // "7700900123" and phoneNumber "+447700900123".
        digits = number.filter { it.isDigit() }
        phoneNumber = countryCode + digits
        view.clearPhoneError()
        view.setNextButtonEnabled(countryCode.isNotBlank() && digits.isNotEmpty())
    }

    fun onPhoneFieldTouched() = Unit

    fun onSubmitClicked() {
        view.hideKeyboard()
        view.setNextButtonEnabled(false)
        // Captured so that an edit made while the request runs cannot change the number passed to
        // the confirmation screen.
        val number = phoneNumber
        disposables.add(userAccountInteractor.requestOtpCode(number).applySchedulers().subscribe({
            view.setNextButtonEnabled(true)
            view.navigateToConfirmNewPhoneNumber(number)
        }, {
            view.setNextButtonEnabled(true)
            view.showPhoneError(errorMapper.mapThrowable(it).description)
        }))
    }

    fun onDestroyView() = disposables.clear()
}
