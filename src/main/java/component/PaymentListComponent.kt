package component

import dagger.Component
import di.AppComponent
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity
import paymentmodule.PaymentListModule
import paymentmodule.PaymentScope

/** The payment list screen's component: its presenter, over the app's payment repository. */
@PaymentScope
@Component(dependencies = [AppComponent::class], modules = [PaymentListModule::class])
interface PaymentListComponent {
    fun inject(activity: PaymentListScreenActivity)

    companion object {
        fun builder(): DaggerPaymentListComponent.Builder = DaggerPaymentListComponent.builder()
    }
}
