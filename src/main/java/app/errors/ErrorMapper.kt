/*
 * Turns any Throwable into an ErrorViewModel with a title, a description and an error type for the
 * UI. mapThrowable tests cases in a fixed order. First, HTTP error bodies are parsed with Gson,
 * and their ErrorDataModel goes through toErrorViewModel, like ready-made ErrorDataModelException
 * instances. Next, network failures and payment validation failures get fixed localized texts.
 * Anything else gets genericError. toErrorViewModel maps the server code string to an
 * ErrorTypeEnum and takes the texts from the server's userFriendly block. Exceptions go to the
 * analytics wrapper on the HTTP path, for codes that map to GENERIC, and for unmatched throwables.
 */
package app.errors

import android.content.res.Resources
import android.util.Log
import app.analytics.FirebaseAnalyticsWrapper
import cgc.saudi.R
import com.braintreepayments.api.BraintreeException
import com.braintreepayments.api.ErrorWithResponse
import com.google.gson.Gson
import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelException
import io.dortatia.connect.data.error.ExtraData
import io.dortatia.connect.data.error.UserFriendly
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.InvalidPaymentMethodException
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.ThreeDSecureFailedException
import retrofit2.HttpException

/**
 * Keeps no mutable state. Gson parses error bodies, Resources supplies the local fallback strings,
 * and the analytics wrapper records exceptions.
 */
class ErrorMapper(
    private val gson: Gson,
    private val resources: Resources,
    private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper
) {

    companion object {
        private const val TAG = "ErrorMapper"
    }

    /**
     * Handles code DRT047. If extraData carries an email validation message, that message becomes
     * the description with type REQUEST_INVITATION_EMAIL. If extraData, validationErrors or email
     * is null, the server's userFriendly description is used with type GENERIC. The code and title
     * come from the server model in both cases.
     */
    private fun validationErrorModel(
        extraData: ExtraData?,
        userFriendly: UserFriendly,
        errorDataModel: ErrorDataModel
    ) = extraData?.validationErrors?.email?.let {
        ErrorViewModel(
            code = errorDataModel.code,
            title = userFriendly.title,
            description = it,
            errorType = ErrorTypeEnum.REQUEST_INVITATION_EMAIL
        )
    }
        ?: ErrorViewModel(
            code = errorDataModel.code,
            title = userFriendly.title,
            description = userFriendly.description,
            errorType = ErrorTypeEnum.GENERIC
        )

    /**
     * Matches 3-D Secure failures, invalid payment methods and the Braintree exception types. It
     * is only reached after the HTTP, ErrorDataModelException and network checks have failed.
     */
    private fun isPaymentValidationFailure(throwable: Throwable): Boolean {
        return throwable is ThreeDSecureFailedException ||
        throwable is InvalidPaymentMethodException ||
        throwable is ErrorWithResponse ||
        throwable is BraintreeException
    }

    /**
     * Codes are compared as exact strings, so a code such as "usr100" or "USR100 " falls through
     * to GENERIC.
     */
    private fun toErrorViewModel(errorDataModel: ErrorDataModel): ErrorViewModel {
        val userFriendly = errorDataModel.userFriendly
        // Several codes share one type; for example, USR100 and USR110 both give
        // LOGIN_CREDENTIALS. DRT047 returns from the whole function rather than yielding a type.
        val errorType = when (errorDataModel.code) {
            "CON008" -> ErrorTypeEnum.POINTS_TOO_CLOSE

            // Login Errors
            "PAS010" -> ErrorTypeEnum.ACCOUNT_SUSPENDED
            "USR100" -> ErrorTypeEnum.LOGIN_CREDENTIALS
            "USR110" -> ErrorTypeEnum.LOGIN_CREDENTIALS
            "USR120" -> ErrorTypeEnum.LOGIN_EMAIL
            "USR130" -> ErrorTypeEnum.REGISTER_GENERIC
            "USR311" -> ErrorTypeEnum.UNAUTHORIZED
            "USR300" -> ErrorTypeEnum.EMAIL_VERIFICATION
            "USR390" -> ErrorTypeEnum.ACCOUNT_DISABLED

            // Register Errors
            "USR200" -> ErrorTypeEnum.REGISTER_INVITATION_CODE
            "USR201" -> ErrorTypeEnum.REGISTER_INVITATION_CODE
            "USR202" -> ErrorTypeEnum.REGISTER_INVITATION_CODE
            "USR210" -> ErrorTypeEnum.REGISTER_EMAIL
            "USR220" -> ErrorTypeEnum.REGISTER_EMAIL
            "USR250" -> ErrorTypeEnum.REGISTER_EMAIL
            "USR230" -> ErrorTypeEnum.REGISTER_PASSWORD
            "USR240" -> ErrorTypeEnum.REGISTER_PASSWORD
            "USR253" -> ErrorTypeEnum.REGISTER_PHONE_NUMBER
            "USR281" -> ErrorTypeEnum.ACCOUNT_LOCKED
            "DRT196" -> ErrorTypeEnum.REGISTER_PHONE_NUMBER
            "DRT197" -> ErrorTypeEnum.REGISTER_PHONE_NUMBER
            "DRT198" -> ErrorTypeEnum.REGISTER_OTP_CODE
            "PAS011" -> ErrorTypeEnum.REGISTER_OTP_CODE

            "DRT029" -> ErrorTypeEnum.PAYMENT_FAILED
            "DRT090" -> ErrorTypeEnum.PAYMENT_FAILED
            "DRT037" -> ErrorTypeEnum.CLIENT_VERSION_NOT_SUPPORTED
            "DRT030" -> ErrorTypeEnum.PAYMENT_FAILED
            "DRT077" -> ErrorTypeEnum.PAYMENT_FAILED
            "DRT001" -> ErrorTypeEnum.UNAUTHORIZED
            "DRT067" -> ErrorTypeEnum.UNSIGNED_LEGAL_DOCUMENTS

            "DRT010" -> ErrorTypeEnum.RIDE_REQUEST_NOT_ACCEPTED
            "DRT004" -> ErrorTypeEnum.BOOKING_NOT_CONFIRMED

            // Promo Code
            "PROMO002" -> ErrorTypeEnum.PROMO_CODE_NOT_VALID
            "PROMO0013" -> ErrorTypeEnum.PROMO_CODE_NOT_VALID
            "PROMO900" -> ErrorTypeEnum.REFERRAL_CODE_NOT_VALID

            "DRT018" -> ErrorTypeEnum.UNCONFIRMED_EMAIL

            // Send invitation
            "DRT019" -> ErrorTypeEnum.REQUEST_INVITATION_EMAIL

            // Validation errors
            "DRT047" -> return validationErrorModel(
                errorDataModel.extraData,
                userFriendly,
                errorDataModel
            )

            else -> ErrorTypeEnum.GENERIC
        }
        // Positional arguments: code, title, description, type.
        return ErrorViewModel(errorDataModel.code, userFriendly.title, userFriendly.description, errorType)
    }

    /**
     * Local fallback with code "000". It is used when parsing fails or when no other case matches,
     * and no errorType is passed here.
     */
    fun genericError(): ErrorViewModel {
        val genericMessageTitle = resources.getString(R.string.generic_error_title)
        val genericMessageText = resources.getString(R.string.generic_error_message)

        return ErrorViewModel("000", genericMessageTitle, genericMessageText)
    }

    /**
     * The when branches are tested top to bottom and the first true one wins, so moving a branch
     * changes which text the user sees.
     */
    fun mapThrowable(throwable: Throwable): ErrorViewModel {
        // Logs every throwable at debug level before it is mapped.
        Log.d(TAG, "Error: ", throwable)
        return when {
            throwable is HttpException -> {
                try {
                    // A missing response or body yields an empty string. Gson returns null for
                    // empty input, so reading errorResponse.error then throws inside this try, and
                    // the generic error is returned.
                    val errorJson = throwable.response()?.errorBody()?.string() ?: ""
                    val errorResponse =
                        gson.fromJson(errorJson, ErrorDataModelException::class.java)
                    // The HTTP exception is reported even when its body maps to a specific type.
                    firebaseAnalyticsWrapper.logException(throwable)
                    toErrorViewModel(errorResponse.error)
                } catch (exception: Exception) {
                    Log.d(TAG, "Error trying to map HttpException", exception)
                    firebaseAnalyticsWrapper.logException(exception)
                    genericError()
                }
            }
            throwable is ErrorDataModelException -> {
                val viewModel = toErrorViewModel(throwable.error)
                // Only codes that end up GENERIC are reported; this includes DRT047 when it has no
                // email validation message.
                if (viewModel.errorType == ErrorTypeEnum.GENERIC) {
                    firebaseAnalyticsWrapper.logException(throwable)
                }
                viewModel
            }
            // Uses the exception types checked by isNetworkError.
            throwable.isNetworkError() -> {
                val noInternetMessageTitle = resources.getString(R.string.no_internet_error_title)
                val noInternetMessageText = resources.getString(R.string.no_internet_error_message)

                ErrorViewModel("000", noInternetMessageTitle, noInternetMessageText)
            }
            // These failures get the fixed payment-validation dialog texts rather than server
            // texts.
            isPaymentValidationFailure(throwable) -> {
                val title = resources.getString(R.string.validating_payment_method_failed_dialog_title)
                val message = resources.getString(R.string.validating_payment_method_failed_dialog_message)

                ErrorViewModel("000", title, message)
            }
            else -> {
                // Throwables that no branch recognizes are always reported before the generic text
                // is returned.
                firebaseAnalyticsWrapper.logException(throwable)
                genericError()
            }
        }
    }
}
