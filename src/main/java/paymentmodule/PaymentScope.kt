package paymentmodule

import javax.inject.Scope

/** The lifetime of one payment screen; its component depends on the @Singleton AppComponent. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PaymentScope
