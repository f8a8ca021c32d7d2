package app.paymentlist.ui

import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel

/**
 * Screen callbacks for listing payment methods: content, edit mode and error states, plus
 * navigation.
 */
interface PaymentListView {

    fun closeScreen()
    fun openTapCardScreen()
    fun showPaymentMethods(paymentMethods: List<PaymentMethodItemModel>)
    fun leaveEditMode()
    fun openAddPaymentMethodScreen()
    fun enterEditMode()
    fun showContent()
    fun showError(errorViewModel: ErrorViewModel)
}
