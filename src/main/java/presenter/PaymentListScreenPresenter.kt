/*
 * Drives the payment method list: it loads the wallet from the repository, turns each method into
 * a row marked active when its id is the wallet's active one, and appends two add rows. Selecting
 * redraws from the wallet the repository returns, deleting reloads, and registering a verified
 * card announces it on the repository's card-added stream. onViewCreated subscribes to that stream
 * once and reloads on each event, so a card added here or on another screen refreshes the list.
 * Every failure is shown through errorMapper.
 */
package presenter

import android.content.res.Resources
import app.errors.ErrorMapper
import app.payments.PaymentRepository
import app.paymentlist.ui.PaymentListView
import cgc.saudi.R
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.payments.Wallet
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemType
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * The payment method list over PaymentRepository.
 */
class PaymentListScreenPresenter @Inject constructor(
    private val view: PaymentListView,
    private val paymentRepository: PaymentRepository,
    private val errorMapper: ErrorMapper,
    private val resources: Resources
) {
    private val disposables = CompositeDisposable()
    /**
     * Kept so onViewCreated and startSession subscribe to the card-added stream only once per
     * presenter.
     */
    private var cardAdded: Disposable? = null

    /** A method added on another screen (Braintree/Stripe, Tap) reloads the list. */
    fun onViewCreated() {
        // The null check keeps repeated calls from adding a second listener, which would reload
        // the list twice per added card; errors on the stream are ignored.
        if (cardAdded == null) {
            cardAdded = paymentRepository.observeCreditCardAdded().subscribe({ loadPaymentMethods() }, { })
            disposables.add(cardAdded!!)
        }
    }

    fun onMenuCreated() = view.leaveEditMode()

    fun onResumed() {}

    fun onCloseRequested() = view.closeScreen()

    fun onEditClicked() = view.enterEditMode()

    fun onDoneClicked() = view.leaveEditMode()

    /** A card came back verified from Tap: the list must hear about it once it is registered. */
    fun startSession() = onViewCreated()

    fun wallet(): Wallet? = paymentRepository.getCachedWallet()

    fun loadPaymentMethods() {
        disposables.add(paymentRepository.requestWallet()
            .subscribe({ view.showPaymentMethods(items(it)) }, ::showError))
    }

    /** Expired methods cannot become the active one. */
    fun selectPaymentMethod(item: PaymentMethodItemModel) {
        // Add rows, whose type names start with ADD_, and expired cards are ignored; the response
        // is the updated wallet, drawn directly.
        if (item.isExpired || item.type.name.startsWith("ADD_")) return
        disposables.add(paymentRepository.changeActivePaymentMethod(item.id).applySchedulers()
            .subscribe({ view.showPaymentMethods(items(it)) }, ::showError))
    }

    /** Removes the method with this id (the edit list's delete icon). */
    fun deletePaymentMethod(id: String) {
        // A non-successful response is wrapped in an HttpException so it goes through the same
        // error display; only success reloads.
        disposables.add(paymentRepository.deletePaymentMethod(id).applySchedulers()
            .subscribe({ response ->
                if (response.isSuccessful) loadPaymentMethods() else showError(retrofit2.HttpException(response))
            }, ::showError))
    }

    /** Registers the card Tap verified (card id + verification id), then shows it in the list. */
    fun checkTapCard(cardId: String, verifyId: String) {
        // Success does not reload here; it notifies the card-added stream, whose subscriber from
        // onViewCreated reloads.
        disposables.add(paymentRepository.addTapPaymentMethod(cardId, verifyId).applySchedulers()
            .subscribe({ paymentRepository.notifyCreditCardAdded() }, ::showError))
    }

    fun onPaymentTypeSelected(type: PaymentMethodItemType) {
        // Only add rows open a screen; any other row type does nothing here.
        when (type) {
            PaymentMethodItemType.ADD_CREDIT_CARD -> view.openTapCardScreen()
            PaymentMethodItemType.ADD_PAYPAL, PaymentMethodItemType.ADD_SEPA -> view.openAddPaymentMethodScreen()
            else -> Unit
        }
    }

    private fun showError(throwable: Throwable) = view.showError(errorMapper.mapThrowable(throwable))

    /**
     * Methods keep the wallet's order, each compared with the active id; the two add rows always
     * come last.
     */
    private fun items(wallet: Wallet): List<PaymentMethodItemModel> =
        wallet.getPaymentMethods().map { item(it, it.getId() == wallet.getActivePaymentMethodId()) } + listOf(
            PaymentMethodItemModel(ADD_CARD_ID, PaymentMethodItemType.ADD_CREDIT_CARD, "Add credit card"),
            PaymentMethodItemModel(ADD_PAYPAL_ID, PaymentMethodItemType.ADD_PAYPAL, "Add PayPal"))

    private fun item(method: PaymentMethod, active: Boolean): PaymentMethodItemModel {
        val properties = method.properties
        // Any type other than the three named ones becomes a card row. Example: card type "Visa"
        // and last four "4242" give "Visa •••• 4242"; with both missing the label trims to "••••".
        // Only card rows can be expired, and only when expired is exactly true.
        return when (method.type) {
            "wallet" -> PaymentMethodItemModel(method.getId(), PaymentMethodItemType.WALLET, resources.getString(R.string.wallet), isActive = active)
            "paypal" -> PaymentMethodItemModel(method.getId(), PaymentMethodItemType.PAYPAL, properties?.email, isActive = active)
            "sepa" -> PaymentMethodItemModel(method.getId(), PaymentMethodItemType.SEPA, "SEPA •••• ${properties?.lastFourDigits.orEmpty()}", isActive = active)
            else -> PaymentMethodItemModel(method.getId(), PaymentMethodItemType.CREDIT_CARD,
                "${properties?.cardType.orEmpty()} •••• ${properties?.lastFourDigits.orEmpty()}".trim(),
                isExpired = properties?.expired == true, isActive = active)
        }
    }

    companion object {
        const val ADD_CARD_ID = "add_credit_card"
        const val ADD_PAYPAL_ID = "add_paypal"
    }
}
