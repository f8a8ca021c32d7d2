package app.voicecall

import android.content.Context
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite
import com.twilio.voice.MessageListener
import io.dortatia.connect.voiceCall.view.VoiceCallActivity

/**
 * Holds the driver's call offer that came with a push message (Voice.handleMessage) until the call
 * screen accepts or declines it, and opens that screen.
 */
class IncomingCalls(private val context: Context) : MessageListener {

    override fun onCallInvite(callInvite: CallInvite) {
        pendingInvite = callInvite
        context.startActivity(VoiceCallActivity.createIntent(context))
    }

    override fun onCancelledCallInvite(cancelledCallInvite: CancelledCallInvite, callException: CallException?) {
        if (pendingInvite?.callSid == cancelledCallInvite.callSid) pendingInvite = null
    }

    companion object {
        /** The offer not yet answered; the call screen takes it when it starts. */
        @Volatile
        var pendingInvite: CallInvite? = null
    }
}
