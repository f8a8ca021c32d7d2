// Stand-in for the Twilio Voice Android SDK (com.twilio:voice-android), which no registry here serves.
package com.twilio.voice;

public interface RegistrationListener {
    void onRegistered(String accessToken, String fcmToken);

    void onError(RegistrationException registrationException, String accessToken, String fcmToken);
}
