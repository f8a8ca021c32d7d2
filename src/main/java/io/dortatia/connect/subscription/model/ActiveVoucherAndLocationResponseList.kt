/*
 * Bundles one active voucher with an ActiveLocation in a single mutable holder.
 */
package io.dortatia.connect.subscription.model

data class ActiveVoucherAndLocationResponseList(
        var activeVoucherResponseList: ActiveVoucherResponse,
        var location: ActiveLocation
)
