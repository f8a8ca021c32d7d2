// Stand-in for the Braintree Android SDK's DataCollector (com.braintreepayments.api), which no registry here
// serves: the device data Braintree's fraud check asks for before a card is charged. It makes a new
// correlation id for each collection; it charges and authorises nothing.
package com.braintreepayments.api;

import java.util.UUID;

public class DataCollector {

    /** Gets the device data, or the error when there is none. */
    public interface DeviceDataCallback {
        void onResult(String deviceData, Exception error);
    }

    private final BraintreeClient client;

    public DataCollector(BraintreeClient client) {
        this.client = client;
    }

    /** The device data as a JSON object holding this session's correlation id; an error without a client token. */
    public void collectDeviceData(DeviceDataCallback callback) {
        if (!client.hasAuthorization()) {
            callback.onResult(null, new BraintreeException("No client token"));
        } else {
            String correlationId = UUID.randomUUID().toString().replace("-", "");
            callback.onResult("{\"correlation_id\":\"" + correlationId + "\"}", null);
        }
    }
}
