/*
 * Stand-in for OkReplay's interceptor (com.airbnb.okreplay, not served by the registry here).
 * OkReplay records and replays HTTP "tapes" in instrumentation tests; outside a running tape it
 * passes every request through, which is all the app does with it. Written from the app's one call
 * (OkReplayInterceptor() added to the OkHttp client), not from the library's source.
 */
package okreplay

import okhttp3.Interceptor
import okhttp3.Response

class OkReplayInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
