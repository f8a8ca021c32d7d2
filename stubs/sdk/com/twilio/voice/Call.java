// Stand-in for the Twilio Voice Android SDK (com.twilio:voice-android), which no registry here serves.
// A local call: it moves through its states and tells the app's listener; no audio, no network.
package com.twilio.voice;

import java.util.UUID;

public class Call {
    /**
     * This stub has no RECONNECTING state, unlike the Twilio SDK, and nothing here ever calls
     * onReconnecting or onReconnected.
     */
    public enum State { CONNECTING, RINGING, CONNECTED, DISCONNECTED }

    public interface Listener {
        void onConnectFailure(Call call, CallException callException);
        void onRinging(Call call);
        void onConnected(Call call);
        void onReconnecting(Call call, CallException callException);
        void onReconnected(Call call);
        void onDisconnected(Call call, CallException callException);
    }

    private final String sid;
    private final String from;
    private final String to;
    private final Listener listener;
    private State state = State.CONNECTING;
    private boolean muted;

    Call(String sid, String from, String to, Listener listener) {
        this.sid = sid != null ? sid : "CA" + UUID.randomUUID().toString().replace("-", "");
        this.from = from;
        this.to = to;
        this.listener = listener;
    }

    public String getSid() { return sid; }
    public String getFrom() { return from; }
    public String getTo() { return to; }
    public synchronized State getState() { return state; }
    public synchronized boolean isMuted() { return muted; }

    /**
     * This stub only records the flag, while the Twilio SDK also stops sending the microphone's
     * audio on a muted call.
     */
    public synchronized void mute(boolean mute) {
        muted = mute;
    }

    public void disconnect() {
        synchronized (this) {
            if (state == State.DISCONNECTED) return;
            state = State.DISCONNECTED;
        }
        Voice.post(() -> listener.onDisconnected(this, null));
    }

    /** Outgoing: rings, then the other side answers (unless disconnected first). */
    void ring() {
        Voice.post(() -> {
            if (moveTo(State.CONNECTING, State.RINGING)) listener.onRinging(this);
            Voice.post(() -> {
                if (moveTo(State.RINGING, State.CONNECTED)) listener.onConnected(this);
            });
        });
    }

    /** Incoming, accepted: connects at once. */
    void answer() {
        Voice.post(() -> {
            if (moveTo(State.CONNECTING, State.CONNECTED)) listener.onConnected(this);
        });
    }

    void fail(CallException e) {
        synchronized (this) {
            state = State.DISCONNECTED;
        }
        Voice.post(() -> listener.onConnectFailure(this, e));
    }

    private synchronized boolean moveTo(State from, State to) {
        if (state != from) return false;
        state = to;
        return true;
    }
}
