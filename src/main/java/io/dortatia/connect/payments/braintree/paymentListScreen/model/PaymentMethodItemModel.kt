package io.dortatia.connect.payments.braintree.paymentListScreen.model

/** One row of the payment method list: a method of the wallet, or an "add ..." row. */
data class PaymentMethodItemModel(
    val id: String,
    val type: PaymentMethodItemType,
    val name: String?,
    val iconResId: Int? = null,
    val extraInformation: String? = null,
    val isExpired: Boolean = false,
    val isActive: Boolean = false
)

enum class PaymentMethodItemType { WALLET, CREDIT_CARD, PAYPAL, SEPA, ADD_CREDIT_CARD, ADD_PAYPAL, ADD_SEPA }

/** Cards and accounts can be removed; the wallet and the "add" rows cannot. */
fun PaymentMethodItemModel.isRemovable(): Boolean =
    type == PaymentMethodItemType.CREDIT_CARD || type == PaymentMethodItemType.PAYPAL || type == PaymentMethodItemType.SEPA
