package io.dortatia.connect.subscription.model

/**
 * Amounts and day counts are non-null Strings here, so callers parse them before arithmetic;
 * equality compares every field.
 */
data class SubscriptionResponseList(
        /**
         * Id of the subscription campaign
         */
        var resourceId: String,

        /**
         * Name of the subscription campaign
         */
        var name: String,

        /**
         * small description of the subscription campaign
         */
        var description: String,

        var campaignType: String,

        var customCode: String,

        var validationInDays: String,

        /** Amount that user will be charged if he opts in
         * */
        var cost: String,

        var discountedCost: String,


        var webLink: String

)
