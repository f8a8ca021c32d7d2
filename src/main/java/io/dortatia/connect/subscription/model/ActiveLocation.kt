/*
 * Mutable pair holding a from name and a to name.
 */
package io.dortatia.connect.subscription.model

data class ActiveLocation(
    var fromName:String,
    var toName:String
)
