// Stand-in for the Twilio Voice Android SDK (com.twilio:voice-android), which no registry here serves.
package com.twilio.voice;

public class CallException extends VoiceException {
    CallException(int errorCode, String message) {
        super(errorCode, message);
    }
}
