/*
 * Groups inactive voucher data, subscription history entries and active voucher-and-location data;
 * no field here accepts null.
 */
package io.dortatia.connect.subscription.model

data class SubscriptionListModel(
        var inActiveVoucherResponseList: InActiveList,
        var subscriptionHistory: List<SubscriptionHistory>,
        var activeVoucherAndLocationResponseList: ActiveVoucherAndLocationResponseList
)
