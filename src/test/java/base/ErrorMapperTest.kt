/*
 * Checks how ErrorMapper turns throwables into error models (code, title, description and type)
 * and which throwables it reports. A subclass of the analytics wrapper collects every throwable
 * passed to logException, so each test can assert both the model and the report list. Backend
 * errors arrive as Retrofit HttpExceptions with a JSON error body, while network, payment and
 * unknown failures arrive as plain exceptions.
 */
package base

import app.analytics.FirebaseAnalyticsWrapper
import app.errors.ThrowableUtils
import app.errors.ErrorMapper
import cgc.saudi.R
import com.braintreepayments.api.BraintreeException
import com.braintreepayments.api.ErrorWithResponse
import com.google.gson.Gson
import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelException
import io.dortatia.connect.data.error.UserFriendly
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.InvalidPaymentMethodException
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.ThreeDSecureFailedException
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class ErrorMapperTest {

    private val resources = RuntimeEnvironment.getApplication().resources
    private val reported = mutableListOf<Throwable>()
    private val mapper = ErrorMapper(Gson(), resources, object : FirebaseAnalyticsWrapper() {
        override fun logException(throwable: Throwable) {
            reported += throwable
        }
    })

    @Test
    fun backendErrorBodyGivesTheServerTextAndTheTypeOfItsCode() {
        val body = """{"error":{"code":"USR311","userFriendly":{"title":"Session ended","description":"Sign in again"}}}"""
        val error = HttpException(Response.error<Any>(401, ResponseBody.create(MediaType.get("application/json"), body)))

        val model = mapper.mapThrowable(error)

        assertEquals("USR311", model.code)
        assertEquals("Session ended", model.title)
        assertEquals("Sign in again", model.description)
        assertEquals(ErrorTypeEnum.UNAUTHORIZED, model.errorType)
        // Even with a readable body the HTTP error is reported, and the exception itself is what
        // gets logged.
        assertEquals(listOf<Throwable>(error), reported)
    }

    @Test
    fun networkErrorGivesTheNoInternetTextAndIsNotReported() {
        val model = mapper.mapThrowable(UnknownHostException("no route"))

        // An error without a backend code gets the code 000.
        assertEquals("000", model.code)
        assertEquals(resources.getString(R.string.no_internet_error_title), model.title)
        assertEquals(ErrorTypeEnum.GENERIC, model.errorType)
        // An unknown-host failure is not passed to logException.
        assertEquals(emptyList<Throwable>(), reported)
    }

    @Test
    fun unknownErrorGivesTheGenericTextAndIsReported() {
        val failure = IllegalStateException("boom")

        val model = mapper.mapThrowable(failure)

        assertEquals("000", model.code)
        assertEquals(resources.getString(R.string.generic_error_message), model.description)
        assertEquals(listOf<Throwable>(failure), reported)
    }
    private fun http(body: String, status: Int = 422) =
        HttpException(Response.error<Any>(status, ResponseBody.create(MediaType.get("application/json"), body)))
    /**
     * Builds a status-422 body with the given code; extra is inserted into the error object after
     * userFriendly, so it must begin with its own comma.
     */
    private fun backend(code: String, extra: String = "") =
        mapper.mapThrowable(http("""{"error":{"code":"$code","userFriendly":{"title":"T","description":"D"}$extra}}"""))

    @Test
    fun codesGiveTheirScreensTypeAndAValidationErrorCarriesItsEmailMessage() {
        assertEquals(ErrorTypeEnum.PAYMENT_FAILED, backend("DRT029").errorType)
        assertEquals(ErrorTypeEnum.CLIENT_VERSION_NOT_SUPPORTED, backend("DRT037").errorType)
        // A code the mapper doesn't know falls back to GENERIC.
        assertEquals(ErrorTypeEnum.GENERIC, backend("NEW999").errorType)
        // For DRT047 the description comes from validationErrors.email when that value is present;
        // without it the type is GENERIC and the description is the userFriendly text.
        val email = backend("DRT047", ""","extraData":{"validationErrors":{"email":"Already invited"}}""")
        assertEquals(ErrorTypeEnum.REQUEST_INVITATION_EMAIL to "Already invited", email.errorType to email.description)
        val other = backend("DRT047")
        assertEquals(ErrorTypeEnum.GENERIC to "D", other.errorType to other.description)
    }

    @Test
    fun anUnreadableBodyGivesTheGenericTextAndReportsWhyItCouldNotBeRead() {
        // A non-JSON body cannot be parsed, so the generic title is used.
        val error = http("<html>", 502)
        assertEquals(resources.getString(R.string.generic_error_title), mapper.mapThrowable(error).title)
        // Exactly one throwable is reported, and it is not the HTTP exception itself.
        assertNotSame(error, reported.single())
    }

    @Test
    fun errorObjectsAreReportedOnlyWhenTheirCodeIsUnknown() {
        // USR100 maps to LOGIN_CREDENTIALS, keeps the object's own title, and is not reported.
        val known = ErrorDataModelException(ErrorDataModel("USR100", UserFriendly("Wrong password", "Try again")))
        assertEquals(ErrorTypeEnum.LOGIN_CREDENTIALS to "Wrong password", mapper.mapThrowable(known).let { it.errorType to it.title })
        val unknown = ErrorDataModelException(ErrorDataModel("XYZ001"))
        mapper.mapThrowable(unknown)
        // Only the object with the unknown code ends up in the report list.
        assertEquals(listOf<Throwable>(unknown), reported)
    }

    @Test
    fun paymentValidationFailuresShareOneTextAndOnlyATopLevelNetworkErrorCounts() {
        val title = resources.getString(R.string.validating_payment_method_failed_dialog_title)
        // All four payment-validation failures get the same title, and none of them is reported.
        listOf(BraintreeException("declined"), ErrorWithResponse("invalid"), ThreeDSecureFailedException(), InvalidPaymentMethodException())
            .forEach { assertEquals(title, mapper.mapThrowable(it).title) }
        assertEquals(emptyList<Throwable>(), reported)

        // A timeout that appears only as the cause is not treated as a network error: the generic
        // title is used and the wrapping exception is reported.
        val wrapped = RuntimeException(SocketTimeoutException())
        assertEquals(resources.getString(R.string.generic_error_title), mapper.mapThrowable(wrapped).title)
        assertEquals(listOf<Throwable>(wrapped), reported)
    }

    @Test
    fun throwableUtilsAttachesASuppressedErrorAndItsReporterSendsToTheCrashReporter() {
        val cause = IllegalStateException("first")
        val later = IOException("second")
        // The later exception is attached to the first one's suppressed list.
        ThrowableUtils().addSuppressed(cause, later)
        assertArrayEquals(arrayOf<Throwable>(later), cause.suppressed)

        ThrowableUtils().createReporter().report(cause)
        // The reporter's output is checked through Robolectric's captured log under the
        // FirebaseCrashlytics tag, matched by identity with the same throwable.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.throwable === cause })
    }
}
