package io.dortatia.connect.errorHandling.model

/**
 * What kind of failure an ErrorViewModel describes; presenters pick the dialog or field error
 * from it. ErrorMapper maps the backend's error codes to these.
 */
enum class ErrorTypeEnum {
    GENERIC,
    POINTS_TOO_CLOSE,
    ACCOUNT_SUSPENDED,
    LOGIN_CREDENTIALS,
    LOGIN_EMAIL,
    REGISTER_GENERIC,
    UNAUTHORIZED,
    EMAIL_VERIFICATION,
    ACCOUNT_DISABLED,
    REGISTER_INVITATION_CODE,
    REGISTER_EMAIL,
    REGISTER_PASSWORD,
    REGISTER_PHONE_NUMBER,
    ACCOUNT_LOCKED,
    REGISTER_OTP_CODE,
    PAYMENT_FAILED,
    CLIENT_VERSION_NOT_SUPPORTED,
    UNSIGNED_LEGAL_DOCUMENTS,
    RIDE_REQUEST_NOT_ACCEPTED,
    BOOKING_NOT_CONFIRMED,
    PROMO_CODE_NOT_VALID,
    REFERRAL_CODE_NOT_VALID,
    UNCONFIRMED_EMAIL,
    REQUEST_INVITATION_EMAIL
}
