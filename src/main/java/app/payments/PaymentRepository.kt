/*
 * Declares the payment operations used by the app: adding Braintree, Stripe or Tap payment
 * methods, fetching the wallet, switching its active method, deleting methods, and fetching
 * provider tokens and links. Most of these return RxJava Observables. The synchronous getters
 * return values kept from earlier calls. Two Observables broadcast credit-card-added and
 * payment-method-changed events.
 */
package app.payments

import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.payments.PaymentProviderLinksWrapper
import io.dortatia.connect.data.payments.PaymentProviderTokensWrapper
import io.dortatia.connect.data.payments.Wallet
import io.reactivex.Observable
import retrofit2.Response

interface PaymentRepository {
    fun addBraintreePaymentMethod(nonce: String): Observable<PaymentMethod>
    fun notifyCreditCardAdded()
    fun requestWallet(): Observable<Wallet>
    fun changeActivePaymentMethod(paymentMethodId: String): Observable<Wallet>
    fun requestPaymentProviderTokens(provider: String): Observable<PaymentProviderTokensWrapper>
    fun getActivePaymentMethod(): PaymentMethod?
    fun deletePaymentMethod(paymentMethodId: String): Observable<Response<Void>>
    fun getCachedWallet(): Wallet?
    fun addStripePaymentMethod(paymentMethodId: String): Observable<PaymentMethod>
    fun addTapPaymentMethod(paymentMethodId: String, paymentVerifyId: String): Observable<PaymentMethod>
    fun observeCreditCardAdded(): Observable<Unit>
    fun getCachedTokens(): PaymentProviderTokensWrapper?
    fun observePaymentMethodChanged(): Observable<PaymentMethod>
    fun clearActivePaymentMethod()
    fun getProviderLinks(provider: String): Observable<PaymentProviderLinksWrapper>
}
