/*
 * Attaches suppressed exceptions through reflection and supplies a default reporter. Both methods
 * are open so a subclass can replace them, and the reflective lookup runs once, when the private
 * object is first used.
 */
package app.errors

import app.reporting.DefaultThrowableReporter
import app.reporting.ThrowableReporter
import app.util.ArrayUtils
import java.lang.reflect.Method

open class ThrowableUtils {

    /**
     * If no matching method was found, the safe call skips it and nothing is attached.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressionReflection.addSuppressedMethod?.invoke(cause, exception)
    }

    private object SuppressionReflection {
        /**
         * Matches by name and by a single Throwable parameter.
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods.find { method ->
            method.name == "addSuppressed" &&
                    ArrayUtils.singleElementOrNull(method.parameterTypes) == Throwable::class.java
        }

        @Suppress("unused")
        val getSuppressedMethod: Method? = Throwable::class.java.methods.find { method ->
            method.name == "getSuppressed"
        }
    }

    open fun createReporter(): ThrowableReporter {
        return DefaultThrowableReporter()
    }
}
