// Stand-in for the Twilio Voice Android SDK (com.twilio:voice-android), which no registry here serves.
package com.twilio.voice;

/** The caller hung up before the invite was answered. */
public class CancelledCallInvite {
    private final String callSid;
    private final String from;

    CancelledCallInvite(String callSid, String from) {
        this.callSid = callSid;
        this.from = from;
    }

    public String getCallSid() { return callSid; }
    public String getFrom() { return from; }
}
