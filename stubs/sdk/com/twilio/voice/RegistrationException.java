// Stand-in for the Twilio Voice Android SDK (com.twilio:voice-android), which no registry here serves.
package com.twilio.voice;

public class RegistrationException extends VoiceException {
    RegistrationException(int errorCode, String message) {
        super(errorCode, message);
    }
}
