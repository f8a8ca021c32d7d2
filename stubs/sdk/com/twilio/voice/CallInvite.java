// Stand-in for the Twilio Voice Android SDK (com.twilio:voice-android), which no registry here serves.
package com.twilio.voice;

import android.content.Context;

/** An incoming call offer, made from push data by Voice.handleMessage. */
public class CallInvite {
    private final String callSid;
    private final String from;
    private final String to;
    private boolean answered;

    CallInvite(String callSid, String from, String to) {
        this.callSid = callSid;
        this.from = from;
        this.to = to;
    }

    public String getCallSid() { return callSid; }
    public String getFrom() { return from; }
    public String getTo() { return to; }

    public synchronized Call accept(Context context, Call.Listener listener) {
        Call call = new Call(callSid, from, to, listener);
        if (answered) {
            call.fail(new CallException(31603, "Call invite already answered"));
        } else {
            answered = true;
            call.answer();
        }
        return call;
    }

    public synchronized void reject(Context context) {
        answered = true;
    }
}
