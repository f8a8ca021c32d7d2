/*
 * Covers VoiceCallActivity for outgoing and incoming calls. For an outgoing call, with
 * RECORD_AUDIO granted, the screen reaches the connected status, shows the name extra, toggles
 * mute and finishes on end call. For an incoming call, Twilio's Voice.handleMessage with
 * IncomingCalls as the listener starts the screen. Denying the microphone before accept must then
 * raise the permission-denied dialog.
 */
package other

import android.Manifest
import android.view.View
import android.widget.TextView
import app.voicecall.IncomingCalls
import cgc.saudi.R
import io.dortatia.connect.voiceCall.view.VoiceCallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.Host

@RunWith(RobolectricTestRunner::class)
class VoiceCallTest : OtherScreenTest() {
    @Test fun voiceCallToTheDriverConnectsWithTheBackendsToken() {
        signIn("caller@example.com")
        // The permission is granted before launch so the call can start.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The screen reads the "to" and "driverName" extras.
        val intent = VoiceCallActivity.createIntent(app).putExtra("to", "driver-7").putExtra("driverName", "Fahad")
        val screen = Host.launch(VoiceCallActivity::class.java, intent)
        val status = screen.findViewById<TextView>(R.id.callStatusText)
        assertTrue(Host.runUntil { status.text == screen.getString(R.string.call_connected) })
        assertEquals("Fahad", screen.findViewById<TextView>(R.id.driverNameText).text)
        screen.findViewById<View>(R.id.muteButton).performClick()
        // The mute button's activated state shows whether mute is on.
        assertTrue(screen.findViewById<View>(R.id.muteButton).isActivated)
        screen.findViewById<View>(R.id.endCallButton).performClick()
        assertTrue(Host.runUntil { screen.isFinishing })
    }

    @Test fun incomingCallWithoutMicrophoneOffersTheSettings() {
        signIn("callee@example.com")
        com.twilio.voice.Voice.handleMessage(app, mapOf("twi_message_type" to "twilio.voice.call", "twi_call_sid" to "CA1", "twi_from" to "Driver"), IncomingCalls(app))
        val screen = Host.followNextActivity() as VoiceCallActivity
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.acceptCallButton).visibility)
        // The permission is denied after the accept button is shown and before it is clicked.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        screen.findViewById<View>(R.id.acceptCallButton).performClick()
        // Host.texts collects the texts under the dialog's views; the chain gives null while no
        // dialog is shown.
        assertTrue(Host.runUntil { Host.texts(Host.shownDialog()?.window?.decorView).contains(screen.getString(R.string.microphone_permissions_denied_title)) })
    }
}
