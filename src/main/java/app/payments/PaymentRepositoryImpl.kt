/*
 * Wraps the payment endpoints of the API client and keeps local state in step with their
 * responses. Each add call and each wallet response is tapped with doOnNext, so the chosen method
 * is persisted and pushed to paymentMethodChangedSubject, and the wallet is saved for
 * getCachedWallet. These side effects run only once a caller subscribes to the returned
 * Observable, and only for emitted items, so an error leaves stored state unchanged. Callers read
 * cached values through the getters and listen through the hidden subjects.
 */
package app.payments

import persistence.UserAccountPersisterHelper
import android.content.ContentValues.TAG
import android.util.Log
import app.api.ApiClient
import com.google.gson.Gson
import io.dortatia.connect.data.payments.AddBraintreePaymentMethodRequest
import io.dortatia.connect.data.payments.AddStripePaymentMethodRequest
import io.dortatia.connect.data.payments.AddTapPaymentMethodRequest
import io.dortatia.connect.data.payments.BraintreeNonce
import io.dortatia.connect.data.payments.ChangeActivePaymentMethodRequest
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.payments.PaymentProviderLinksWrapper
import io.dortatia.connect.data.payments.PaymentProviderTokensWrapper
import io.dortatia.connect.data.payments.StripePaymentMethodId
import io.dortatia.connect.data.payments.TapPaymentMethodId
import io.dortatia.connect.data.payments.Wallet
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import persistence.Persister
import retrofit2.Response

/**
 * API calls name the user id from UserAccountPersisterHelper. The active payment method and
 * wallet are persisted through Persister, while provider tokens are kept only in memory and do not
 * outlive this instance.
 */
class PaymentRepositoryImpl(
        private val passengerApi: ApiClient,
        private val userAccountPersisterHelper: UserAccountPersisterHelper,
        private val persister: Persister
) : PaymentRepository {


    /**
     * Stores the given [PaymentProviderTokensWrapper] in memory.
     */
    fun setTokensWrapper(wrapper: PaymentProviderTokensWrapper?) {
        // Overwrites any earlier wrapper; passing null clears it, and getCachedTokens returns the
        // new value at once.
        tokensWrapper = wrapper
    }

    override fun getProviderLinks(provider: String): Observable<PaymentProviderLinksWrapper> {
        return passengerApi.getPaymentProviderLinks(provider)
    }

    override fun observePaymentMethodChanged(): Observable<PaymentMethod> {
        // hide() hands out a plain Observable, so subscribers cannot cast it back to the subject
        // and emit; being a PublishSubject, it gives late subscribers none of the earlier changes.
        return paymentMethodChangedSubject.hide()
    }

    override fun getCachedTokens(): PaymentProviderTokensWrapper? {
        return tokensWrapper
    }

    override fun clearActivePaymentMethod() {
        // Removes only the active method entry; the wallet saved by persistWallet stays stored.
        persister.delete("activePaymentMethod")
    }

    override fun observeCreditCardAdded(): Observable<Unit> {
        // Emits one Unit per notifyCreditCardAdded call, and only to observers subscribed at that
        // moment.
        return creditCardAddedSubject.hide()
    }

    override fun addTapPaymentMethod(
            paymentMethodId: String,
            paymentVerifyId: String
    ): Observable<PaymentMethod> {
        // Both ids go into the request body, while the user id is passed as a separate call
        // argument.
        val tapPaymentMethodId = TapPaymentMethodId(paymentMethodId, paymentVerifyId)
        val request =
                AddTapPaymentMethodRequest(tapPaymentMethodId)
        Log.d(TAG, "Saved card request  : ${Gson().toJson(request)}")
        // Each emitted method becomes the active one, which stores it and notifies
        // observePaymentMethodChanged.
        return passengerApi.addTapPaymentMethod(
                request,
                userAccountPersisterHelper.getCurrentUserId()
        )
                .doOnNext { persistActivePaymentMethod(it) }

    }

    override fun addStripePaymentMethod(paymentMethodId: String): Observable<PaymentMethod> {
        val request = AddStripePaymentMethodRequest(StripePaymentMethodId(paymentMethodId = paymentMethodId))
        Log.d(TAG, "Saved card request  : ${Gson().toJson(request)}")
        return passengerApi.addStripePaymentMethod(
                request,
                userAccountPersisterHelper.getCurrentUserId()
        )
                .doOnNext {
                    persistActivePaymentMethod(it)
                }
    }


    override fun getCachedWallet(): Wallet? {
        // Reads the Wallet under the same key persistWallet writes, so it reflects the last wallet
        // handled by requestWallet or changeActivePaymentMethod.
        return persister.get(
                "activetapcustomerid",
                Wallet::class.java
        )
    }

    override fun deletePaymentMethod(paymentMethodId: String): Observable<Response<Void>> {
        // Local state is not touched here, so a deleted method can stay stored as active until the
        // next wallet response is handled.
        return passengerApi.deletePaymentMethod(
                paymentMethodId,
                userAccountPersisterHelper.getCurrentUserId()
        )
    }

    override fun getActivePaymentMethod(): PaymentMethod? {
        return persister.get(
                "activePaymentMethod",
                PaymentMethod::class.java
        )
    }

    override fun requestPaymentProviderTokens(provider: String): Observable<PaymentProviderTokensWrapper> {
        // Each emitted wrapper replaces the in-memory tokens through setTokensWrapper.
        return passengerApi
                .getPaymentProviderTokens(provider)
                .doOnNext {
                    setTokensWrapper(
                            it
                    )
                }
    }

    /**
     * Sets the payment method with the given [paymentMethodId] as the active one and handles the returned [Wallet].
     */
    override fun changeActivePaymentMethod(paymentMethodId: String): Observable<Wallet> {
        // The returned wallet goes through handleWallet, which updates the stored active method
        // and then the wallet.
        return passengerApi
                .changeActivePaymentMethod(
                        ChangeActivePaymentMethodRequest(
                                paymentMethodId
                        ),
                        userAccountPersisterHelper.getCurrentUserId()
                )
                .doOnNext { handleWallet(it) }
    }


    /**
     * Fetches the user's [Wallet] and persists its active payment method and the wallet itself.
     * When none of the saved payment methods matches the wallet's active payment method id,
     * the persisted active payment method is cleared.
     *
     * @see Wallet
     */
    override fun requestWallet(): Observable<Wallet> {
        // Only this call is passed through applySchedulers, and the doOnNext comes after it in the
        // chain.
        return passengerApi
                .getWallet(userAccountPersisterHelper.getCurrentUserId())
                .applySchedulers()
                .doOnNext {
                    Log.d(TAG, "the tap object : $it")
                    handleWallet(it)
                }
    }

    private fun handleWallet(wallet: Wallet) {
        Log.d(
                TAG,
                "the tap customer id : ${wallet.getTapCustomerId()}"
        )

        // The stored active method is cleared when the wallet names no active id, or names one
        // missing from its methods. Example: active id "b" with methods "a" and "c" clears it,
        // while methods "a" and "b" persist "b".
        if (wallet.getActivePaymentMethodId() == null || wallet.getPaymentMethods()
                        .find { it.getId() == wallet.getActivePaymentMethodId() } == null
        ) {
            clearActivePaymentMethod()
        } else {
            // The !! cannot throw, because this branch is reached only after the same search found
            // a match.
            val activePaymentMethod = wallet.getPaymentMethods()
                    .find { wallet.getActivePaymentMethodId() == it.getId() }!!
            persistActivePaymentMethod(
                    activePaymentMethod
            )
        }
        // The wallet is saved in both branches, after the active method has been updated.
        persistWallet(wallet)
    }

    override fun notifyCreditCardAdded() {
        // A PublishSubject delivers only to current subscribers, so with none subscribed the event
        // is dropped.
        creditCardAddedSubject.onNext(Unit)
    }

    /**
     * Sends the given Braintree [nonce] to the backend as a new payment method and persists it as the active one.
     */
    override fun addBraintreePaymentMethod(nonce: String): Observable<PaymentMethod> {
        val braintreeNonce =
                BraintreeNonce(nonce)
        val request =
                AddBraintreePaymentMethodRequest(braintreeNonce)
        request.setBraintree(braintreeNonce)
        // On success the returned method becomes active, as with the Stripe and Tap additions.
        return passengerApi
                .addBraintreePaymentMethod(
                        request,
                        userAccountPersisterHelper.getCurrentUserId()
                )
                .doOnNext {
                    persistActivePaymentMethod(
                            it
                    )
                }
    }


    private fun persistActivePaymentMethod(activePaymentMethod: PaymentMethod) {
        // The method is saved before it is emitted, so the store is written before any observer
        // runs.
        persister.save(
                "activePaymentMethod",
                activePaymentMethod
        )
        paymentMethodChangedSubject.onNext(
                activePaymentMethod
        )
    }

    private fun persistWallet(wallet: Wallet) {
        persister.save(
                "activetapcustomerid",
                wallet
        )
        Log.d(
                TAG,
                "the tap customer id : ${wallet.getTapCustomerId()}"
        )

    }

    /**
     * Created once per instance, so events from one repository instance never reach observers of
     * another.
     */
    private val paymentMethodChangedSubject: PublishSubject<PaymentMethod> = PublishSubject.create()
    private val creditCardAddedSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Stays null until requestPaymentProviderTokens emits or setTokensWrapper is called.
     */
    private var tokensWrapper: PaymentProviderTokensWrapper? = null
}
