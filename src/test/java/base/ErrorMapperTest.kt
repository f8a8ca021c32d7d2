package base

import app.analytics.FirebaseAnalyticsWrapper
import app.errors2.ErrorMapper
import cgc.saudi.R
import com.google.gson.Gson
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response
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
        assertEquals(listOf<Throwable>(error), reported)
    }

    @Test
    fun networkErrorGivesTheNoInternetTextAndIsNotReported() {
        val model = mapper.mapThrowable(UnknownHostException("no route"))

        assertEquals("000", model.code)
        assertEquals(resources.getString(R.string.no_internet_error_title), model.title)
        assertEquals(ErrorTypeEnum.GENERIC, model.errorType)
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
}
