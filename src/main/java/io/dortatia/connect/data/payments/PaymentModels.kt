package io.dortatia.connect.data.payments

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

/** Details of a payment method; which fields are set depends on its type. */
data class PaymentMethodProperties(
    val email: String? = null,
    val cardType: String? = null,
    val lastFourDigits: String? = null,
    val expired: Boolean? = null,
    val minimum_recharge: String? = null
)

data class BraintreeNonce(val nonce: String)

/** Body of adding a Braintree method; the nonce may be replaced before sending. */
data class AddBraintreePaymentMethodRequest(private var braintree: BraintreeNonce) {
    fun setBraintree(nonce: BraintreeNonce) {
        braintree = nonce
    }
}

data class StripePaymentMethodId(val paymentMethodId: String)

data class AddStripePaymentMethodRequest(val stripe: StripePaymentMethodId)

/** A card saved through Tap: its card id and the id of its verification (authorize) step. */
data class TapPaymentMethodId(val paymentMethodId: String, val paymentVerifyId: String)

data class AddTapPaymentMethodRequest(val tap: TapPaymentMethodId)

data class ChangeActivePaymentMethodRequest(val activePaymentMethodId: String)

data class PaymentProviderLinksWrapper(
    override val error: ErrorDataModel? = null,
    val links: PaymentProviderLinks? = null
) : ErrorDataModelWrapper

data class PaymentProviderLinks(
    val addPaymentMethod: String? = null,
    val termsAndConditions: String? = null
)

data class PaymentProviderTokensWrapper(
    override val error: ErrorDataModel? = null,
    val tokens: PaymentProviderTokens = PaymentProviderTokens()
) : ErrorDataModelWrapper

data class PaymentProviderTokens(val clientToken: String = "")

/** Device data a processor needs before the method is charged (e.g. Braintree's device data). */
data class PreparatoryDataRequest(val braintree: BraintreePreparatoryData)

data class BraintreePreparatoryData(val deviceData: String)

data class ReferralCodeValidateRequest(val referralCode: String)
