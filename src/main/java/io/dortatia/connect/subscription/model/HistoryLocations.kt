/*
 * Pairs a from name with a to name, both mutable strings.
 */
package io.dortatia.connect.subscription.model

data class HistoryLocations(var fromName:String,
                     var toName:String)
