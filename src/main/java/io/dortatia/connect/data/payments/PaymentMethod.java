/*
 * Java model of one saved payment method. The no-argument constructor leaves every field null for
 * a JSON reader to fill. The four-argument constructor sets all fields but error, which then stays
 * null. There are no setters.
 */
package io.dortatia.connect.data.payments;

import io.dortatia.connect.data.error.ErrorDataModel;
import io.dortatia.connect.data.error.ErrorDataModelWrapper;

/**
 * One saved payment method of the wallet. type is e.g. "credit_card", "wallet", "cash"; processor
 * names the provider that handles it (e.g. "tap", "braintree").
 */
public class PaymentMethod implements ErrorDataModelWrapper {
    private ErrorDataModel error;
    private String id;
    private String type;
    private String processor;
    private PaymentMethodProperties properties;

    public PaymentMethod() {
    }

    public PaymentMethod(String id, String type, String processor, PaymentMethodProperties properties) {
        this.id = id;
        this.type = type;
        this.processor = processor;
        this.properties = properties;
    }

    @Override
    public ErrorDataModel getError() {
        return error;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getProcessor() {
        return processor;
    }

    public PaymentMethodProperties getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        // properties and error are left out, so the string shows only the identifying fields.
        return "PaymentMethod{id=" + id + ", type=" + type + ", processor=" + processor + "}";
    }
}
