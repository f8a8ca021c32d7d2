// Stand-in for the Twilio Voice Android SDK (com.twilio:voice-android), which no registry here serves.
package com.twilio.voice;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConnectOptions {
    private final String accessToken;
    private final Map<String, String> params;

    private ConnectOptions(Builder b) {
        accessToken = b.accessToken;
        params = Collections.unmodifiableMap(new HashMap<>(b.params));
    }

    public String getAccessToken() { return accessToken; }
    public Map<String, String> getParams() { return params; }

    public static class Builder {
        private final String accessToken;
        private final Map<String, String> params = new HashMap<>();

        public Builder(String accessToken) { this.accessToken = accessToken; }

        public Builder params(Map<String, String> values) {
            params.clear();
            params.putAll(values);
            return this;
        }

        public ConnectOptions build() { return new ConnectOptions(this); }
    }
}
