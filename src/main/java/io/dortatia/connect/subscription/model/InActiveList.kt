/*
 * Groups a list of FIXED_SUBSCRIPTION entries with a list of DISTANCE_SUBSCRIPTION entries.
 */
package io.dortatia.connect.subscription.model

data class InActiveList(
    var FIXED_SUBSCRIPTION: List<FIXED_SUBSCRIPTION>,
    var DISTANCE_SUBSCRIPTION: List<DISTANCE_SUBSCRIPTION>)
