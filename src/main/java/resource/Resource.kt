package resource

import com.google.gson.Gson
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.WeakHashMap
import kotlin.coroutines.Continuation
import okhttp3.MediaType
import okhttp3.ResponseBody
import retrofit2.Invocation
import retrofit2.Response

/**
 * A backend answer as the wallet, voucher and subscription screens read it: Retrofit's Response of
 * the ApiService call, with the names those screens use.
 */
typealias Resource<T> = Response<T>

val Response<*>.code: Int get() = code()

/** A request that failed on the network (no connection, a timeout) as a 599 refusal carrying its message. */
fun <T> networkFailure(e: Throwable): Response<T> =
    Response.error(599, ResponseBody.create(MediaType.parse("text/plain"), e.message ?: ""))

val Response<*>.statusCode: Int get() = code()

fun Response<*>.statusCode(): Int = code()

/**
 * The body; for a refusal (non-2xx) the backend's error body read as the same type, so the screens
 * show its message (status false, message...) instead of failing on a null body.
 */
val <T> Response<T>.data: T? get() = body() ?: errorData()

val <T> Response<T>.body: T? get() = data

/** The error body; it can be read again after [data] has read it. */
val Response<*>.error: ResponseBody?
    get() = errorText()?.let { ResponseBody.create(errorBody()?.contentType(), it) }

private val errorTexts = WeakHashMap<Response<*>, String>()

private fun Response<*>.errorText(): String? = synchronized(errorTexts) {
    errorTexts.getOrPut(this) { errorBody()?.string() ?: "" }
}.takeIf { it.isNotEmpty() }

private fun <T> Response<T>.errorData(): T? {
    val text = errorText() ?: return null
    val method = raw().request().tag(Invocation::class.java)?.method() ?: return null
    val type = bodyType(method) ?: return null
    return runCatching { Gson().fromJson<T>(text, type) }.getOrNull()
}

/** T of the call's Response<T>: the return type, or for a suspend function its continuation's. */
private fun bodyType(method: Method): Type? {
    val continuation = method.genericParameterTypes.lastOrNull() as? ParameterizedType
    val returned = if (continuation?.rawType == Continuation::class.java) {
        continuation.actualTypeArguments[0].let { (it as? WildcardType)?.lowerBounds?.firstOrNull() ?: it }
    } else method.genericReturnType
    return (returned as? ParameterizedType)?.takeIf { it.rawType == Response::class.java }?.actualTypeArguments?.get(0)
}
