package io.dortatia.connect.payments.braintree.addPaymentScreen.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.braintreepayments.api.BraintreeClient
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.InvalidPaymentMethodException
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Adds a Braintree method: the provider's client token (GET v0/payment_providers/braintree/tokens)
 * goes to the Braintree client, whose nonce is registered as the new active method. A declined
 * request (no nonce) shows the payment-method error and adds nothing.
 */
class AddPaymentScreenActivity : AppCompatActivity() {

    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        val component = ConnectApplication.getInstance().applicationComponent
        val repository = component.paymentRepository()
        request = repository.requestPaymentProviderTokens(PROVIDER).applySchedulers()
            .flatMap { nonceFor(it.tokens.clientToken) }
            .flatMap { repository.addBraintreePaymentMethod(it).applySchedulers() }
            .subscribe({
                repository.notifyCreditCardAdded()
                finish()
            }, { showError(component.errorMapper().mapThrowable(it).let { e -> e.title to e.description }) })
    }

    /** The Braintree client's nonce for this client token. */
    private fun nonceFor(clientToken: String?): Observable<String> = Observable.create { emitter ->
        BraintreeClient(clientToken).tokenize { nonce, error ->
            if (nonce != null) { emitter.onNext(nonce); emitter.onComplete() } else emitter.onError(error ?: InvalidPaymentMethodException())
        }
    }

    private fun showError(message: Pair<String, String>) {
        AlertDialog.Builder(this).setTitle(message.first).setMessage(message.second).setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }.show()
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val PROVIDER = "braintree"

        fun newIntent(context: Context): Intent = Intent(context, AddPaymentScreenActivity::class.java)
    }
}
