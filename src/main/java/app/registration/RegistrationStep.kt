package app.registration

/**
 * The steps of the registration wizard, in the order the presenter walks them.
 */
enum class RegistrationStep {
    ADD_YOUR_CODE,
    PERSONAL_DATA,
    REFERRAL_CODE,
    PHONE_NUMBER,
    CONFIRM_PHONE_NUMBER,
    CREDENTIALS,
    TERMS,
    VERIFICATION
}
