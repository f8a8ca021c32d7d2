// Stand-in for the Braintree Android SDK (com.braintreepayments.api), which no registry here serves:
// only the error types the app's code checks for. Nothing here tokenizes or authorises a payment.
package com.braintreepayments.api;

import java.io.IOException;

public class BraintreeException extends IOException {
    public BraintreeException(String message) {
        super(message);
    }
}
