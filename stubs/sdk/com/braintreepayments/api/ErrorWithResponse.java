// Stand-in for the Braintree Android SDK (com.braintreepayments.api), which no registry here serves:
// the gateway's validation-error type, which the app's code checks for.
package com.braintreepayments.api;

public class ErrorWithResponse extends Exception {
    public ErrorWithResponse(String message) {
        super(message);
    }
}
