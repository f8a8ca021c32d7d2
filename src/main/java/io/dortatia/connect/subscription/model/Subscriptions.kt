package io.dortatia.connect.subscription.model

/**
 * All fields are vars used by equals and hashCode; changing one breaks hash-set lookup.
 */
data class Subscriptions(
        /**
         * Id of the subscription campaign
         */
        var resourceId: String,

        /**
         * Name of the subscription campaign
         */
        var name: String,

        var amountPaid: String,

        var customCode: String,

        var validationInDays: String,

        var redemptionExpiryDate: String,

        var redeemedAt: String,


        var status: String,

        var paymentStatus: String

)
