package app.registration

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

/**
 * Phone number checks of the registration, with libphonenumber.
 */
class PhoneNumberHelper(private val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()) {

    /** countryCode is the dialling code with its "+", e.g. "+49"; number is the national part. */
    fun isValidPhoneNumber(countryCode: String, number: String): Boolean =
        parse(countryCode + number)?.let { phoneNumberUtil.isValidNumber(it) } ?: false

    /**
     * Parses an international number ("+49 170 1234567"): the region's ISO code and the parsed
     * number, or null when it is no valid number.
     */
    fun parsePhoneNumber(phoneNumber: String): Pair<String, Phonenumber.PhoneNumber>? {
        val parsed = parse(phoneNumber) ?: return null
        if (!phoneNumberUtil.isValidNumber(parsed)) return null
        val region = phoneNumberUtil.getRegionCodeForNumber(parsed) ?: return null
        return Pair(region, parsed)
    }

    private fun parse(phoneNumber: String): Phonenumber.PhoneNumber? = try {
        phoneNumberUtil.parse(phoneNumber, null)
    } catch (e: NumberParseException) {
        null
    }
}
