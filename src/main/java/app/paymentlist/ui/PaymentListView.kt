package app.paymentlist.ui

import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel

/**
 * Screen callbacks for listing payment methods: loading, content, empty and error states, plus
 * navigation.
 */
interface PaymentListView {

    fun showProgress()
    fun hideProgress()
    fun showPaymentMethods(paymentMethods: List<PaymentMethodItemModel>)
    fun showEmptyState()
    fun navigateBack()
    fun showAddPaymentScreen()
    fun showContent()
    fun showError(errorViewModel: ErrorViewModel)
}
