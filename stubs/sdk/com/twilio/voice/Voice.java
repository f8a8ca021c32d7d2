// Stand-in for the Twilio Voice Android SDK (com.twilio:voice-android), which no registry here serves.
// No network: connect makes a local call that rings and is answered; a push message's data becomes a
// CallInvite; registration only checks that both tokens are present. Listeners hear results on the
// main thread, after the call that caused them returns.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Map;

public final class Voice {
    public enum RegistrationChannel { FCM }

    static final int ERROR_INVALID_ACCESS_TOKEN = 20101;

    private Voice() {}

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static Call connect(Context context, ConnectOptions options, Call.Listener listener) {
        Call call = new Call(null, null, options.getParams().get("To"), listener);
        if (isBlank(options.getAccessToken())) {
            call.fail(new CallException(ERROR_INVALID_ACCESS_TOKEN, "Invalid Access Token"));
        } else {
            call.ring();
        }
        return call;
    }

    public static void register(String accessToken, RegistrationChannel channel, String registrationToken,
                                RegistrationListener listener) {
        post(() -> {
            if (isBlank(accessToken) || isBlank(registrationToken)) {
                listener.onError(new RegistrationException(ERROR_INVALID_ACCESS_TOKEN, "Invalid Access Token"),
                        accessToken, registrationToken);
            } else {
                listener.onRegistered(accessToken, registrationToken);
            }
        });
    }

    /** True when the push data is a call message (an invite or its cancellation). */
    public static boolean handleMessage(Context context, Map<String, String> data, MessageListener listener) {
        String type = data.get("twi_message_type");
        String sid = data.get("twi_call_sid");
        if (sid == null) return false;
        if ("twilio.voice.call".equals(type)) {
            CallInvite invite = new CallInvite(sid, data.get("twi_from"), data.get("twi_to"));
            post(() -> listener.onCallInvite(invite));
            return true;
        }
        if ("twilio.voice.cancel".equals(type)) {
            CancelledCallInvite cancelled = new CancelledCallInvite(sid, data.get("twi_from"));
            post(() -> listener.onCancelledCallInvite(cancelled, null));
            return true;
        }
        return false;
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
