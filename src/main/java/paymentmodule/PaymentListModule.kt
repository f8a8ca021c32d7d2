package paymentmodule

import app.paymentlist.ui.PaymentListView
import dagger.Module
import dagger.Provides

/** The payment list screen as the presenter's view. */
@Module
class PaymentListModule(private val view: PaymentListView) {
    @Provides
    fun providePaymentListView(): PaymentListView = view
}
