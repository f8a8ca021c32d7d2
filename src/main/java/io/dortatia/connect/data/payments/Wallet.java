package io.dortatia.connect.data.payments;

import io.dortatia.connect.data.error.ErrorDataModel;
import io.dortatia.connect.data.error.ErrorDataModelWrapper;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's wallet (GET v0/users/{user_id}/wallet): saved payment methods, the active one and the
 * Tap customer it belongs to. A Java class, as callers read it both as getX() and as .x.
 */
public class Wallet implements ErrorDataModelWrapper {
    private ErrorDataModel error;
    private String activePaymentMethodId;
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    private String tapCustomerId;
    private String tapPostUrl;

    public Wallet() {
    }

    public Wallet(String activePaymentMethodId, List<PaymentMethod> paymentMethods, String tapCustomerId, String tapPostUrl) {
        this.activePaymentMethodId = activePaymentMethodId;
        this.paymentMethods = paymentMethods;
        this.tapCustomerId = tapCustomerId;
        this.tapPostUrl = tapPostUrl;
    }

    @Override
    public ErrorDataModel getError() {
        return error;
    }

    public String getActivePaymentMethodId() {
        return activePaymentMethodId;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods != null ? paymentMethods : new ArrayList<>();
    }

    public String getTapCustomerId() {
        return tapCustomerId;
    }

    public String getTapPostUrl() {
        return tapPostUrl;
    }

    @Override
    public String toString() {
        return "Wallet{activePaymentMethodId=" + activePaymentMethodId + ", paymentMethods=" + paymentMethods
                + ", tapCustomerId=" + tapCustomerId + "}";
    }
}
