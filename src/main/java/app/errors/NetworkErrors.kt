/*
 * Treats a throwable as a network failure when it is an unknown-host, connect, socket-timeout or
 * SSL exception, including subclasses.
 */
package app.errors

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

fun Throwable.isNetworkError(): Boolean =
    this is UnknownHostException
            || this is ConnectException
            || this is SocketTimeoutException
            || this is SSLException
