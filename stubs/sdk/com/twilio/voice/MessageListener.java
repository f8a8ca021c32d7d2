// Stand-in for the Twilio Voice Android SDK (com.twilio:voice-android), which no registry here serves.
package com.twilio.voice;

public interface MessageListener {
    void onCallInvite(CallInvite callInvite);

    void onCancelledCallInvite(CancelledCallInvite cancelledCallInvite, CallException callException);
}
