/*
 * Wraps a single non-null, mutable error message string in a data class.
 */
package io.dortatia.connect.subscription.model

data class Error(
        var message: String
)
