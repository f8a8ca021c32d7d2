// Stand-in for the Braintree Android SDK (com.braintreepayments.api), which no registry here serves:
// the client that turns the backend's client token into a payment-method nonce. No Braintree gateway is
// reachable here, so it declines by default (no nonce, a BraintreeException). Only a test's own call to
// setTestNonce makes the next request give a nonce.
package com.braintreepayments.api;

public class BraintreeClient {

    /** Gets the nonce, or the error when there is none. */
    public interface NonceCallback {
        void onResult(String nonce, Exception error);
    }

    private static String testNonce;

    private final String authorization;

    public BraintreeClient(String authorization) {
        this.authorization = authorization;
    }

    boolean hasAuthorization() {
        return authorization != null && !authorization.isEmpty();
    }

    /** Asks for a nonce for the payment method the user entered; declined unless a test set one. */
    public void tokenize(NonceCallback callback) {
        String nonce = takeTestNonce();
        if (!hasAuthorization()) {
            callback.onResult(null, new BraintreeException("No client token"));
        } else if (nonce == null) {
            callback.onResult(null, new BraintreeException("The payment method was declined"));
        } else {
            callback.onResult(nonce, null);
        }
    }

    /** For tests only: the next tokenize gives [nonce] instead of declining. */
    public static synchronized void setTestNonce(String nonce) {
        testNonce = nonce;
    }

    private static synchronized String takeTestNonce() {
        String nonce = testNonce;
        testNonce = null;
        return nonce;
    }
}
