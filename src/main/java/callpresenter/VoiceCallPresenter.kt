/*
 * Runs one call screen from start to destroy. start takes any pending invite, fills the header,
 * and either shows the incoming offer or queues an outgoing call in pendingConnect. resume runs
 * the queued action only once the microphone is granted. Twilio then reports call progress through
 * the Call.Listener methods, which update the status, audio routing and call field. The activity
 * needs to call start, then resume on every resume, then destroy.
 */
package callpresenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.dialog.DialogEvent
import app.dialog.DialogManager
import app.voicecall.CallEventListener
import app.voicecall.IncomingCalls
import cgc.saudi.R
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.ConnectOptions
import com.twilio.voice.Voice
import configuration.BackendConfigurationInteractor
import io.dortatia.connect.voiceCall.model.CallModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Drives the call screen. With a pending offer from the driver (IncomingCalls) it shows the incoming
 * call until accepted or declined; otherwise it calls the driver named by the intent extra "to",
 * with an access token from the backend. Audio output goes through AudioSwitch; the microphone
 * permission is asked for before a call is connected.
 */
class VoiceCallPresenter(
    private val activity: Activity,
    private val view: CallEventListener,
    private val dialogManager: DialogManager,
    private val backendConfigurationInteractor: BackendConfigurationInteractor,
    private val audioSwitch: AudioSwitch
) : Call.Listener {

    /**
     * Holds the token fetch and dialog subscriptions; destroy clears them.
     */
    private val disposables = CompositeDisposable()
    /**
     * The offer taken at start; it is null for outgoing calls.
     */
    private var invite: CallInvite? = null
    /**
     * Set once an offer is accepted or a call is placed, and null again after a disconnect.
     * endCall uses it to tell hanging up from rejecting.
     */
    private var call: Call? = null
    /**
     * Kept apart from the call so that a mute chosen before connecting is applied in onConnected.
     */
    private var muted = false
    /**
     * Makes the system permission dialog appear once per presenter; later refusals go to the
     * settings dialog instead.
     */
    private var permissionAsked = false
    /** What to do once the microphone may be used: accept the offer or place the call. */
    private var pendingConnect: (() -> Unit)? = null

    fun start() {
        // Takes the invite and clears the shared slot, so a later screen cannot pick up the same
        // offer.
        invite = IncomingCalls.pendingInvite.also { IncomingCalls.pendingInvite = null }
        val extras = activity.intent.extras
        // The driver-name extra wins over the caller id of the invite; both fall back to an empty
        // string.
        view.onCallModelUpdated(CallModel(extras?.getString(EXTRA_DRIVER_NAME) ?: invite?.from.orEmpty(), extras?.getString(EXTRA_VEHICLE_INFORMATION).orEmpty()))
        view.onUnmuted()
        view.onSpeakerOff()
        view.deactivateMapButton()
        // The callback runs as devices change, which keeps the output label current.
        audioSwitch.start { _, selected -> showSelectedDevice(selected) }
        val offer = invite
        if (offer != null) {
            offer.from?.let { view.onNumberChanged(it) }
            view.showIncomingCall()
        } else {
            view.showOngoingCall()
            view.onStatusChanged(R.string.call_connecting)
            // Nothing connects here; resume runs this once the microphone may be used.
            pendingConnect = ::placeCall
        }
    }

    /** Asks for the microphone on the first resume; if it is still refused, offers the settings. */
    fun resume() {
        if (hasMicrophone()) {
            // The action runs before it is cleared, so a second resume cannot connect twice.
            pendingConnect?.invoke()
            pendingConnect = null
        } else if (!permissionAsked) {
            permissionAsked = true
            // The result is not handled here. This relies on resume running again after the system
            // dialog closes.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), MICROPHONE_REQUEST)
        } else if (pendingConnect != null) {
            disposables.add(dialogManager.requestMicrophonePermission().subscribe { event ->
                if (event == DialogEvent.POSITIVE) {
                    activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
                } else {
                    // Any answer other than positive ends the call.
                    endCall()
                }
            })
        }
    }

    fun acceptCall() {
        // Does nothing for outgoing calls, which have no invite.
        val offer = invite ?: return
        view.showOngoingCall()
        pendingConnect = { call = offer.accept(activity, this) }
        // Connects at once if the microphone is already granted; otherwise it starts the
        // permission flow.
        resume()
    }

    fun endCall() {
        // Cleared first so that a later resume cannot connect after hang-up.
        pendingConnect = null
        val active = call
        if (active != null) {
            // onDisconnected follows through the listener and updates the screen.
            active.disconnect()
        } else {
            // With no call yet, any offer is rejected and the screen is told to close. An outgoing
            // call still waiting for its token just closes.
            invite?.reject(activity)
            view.onCallRejected()
        }
    }

    fun toggleMute() {
        muted = !muted
        // Before connecting there is no call; onConnected applies the stored flag.
        call?.mute(muted)
        if (muted) view.onMuted() else view.onUnmuted()
    }

    fun selectAudioOutput() {
        disposables.add(dialogManager.showPickerDialog(audioSwitch.availableAudioDevices, audioSwitch.selectedAudioDevice)
            .subscribe { (device, event) ->
                if (event == DialogEvent.POSITIVE && device != null) {
                    // The switch and the label are updated together.
                    audioSwitch.selectDevice(device)
                    showSelectedDevice(device)
                }
            })
    }

    fun showMap() {
        view.openMap()
    }

    fun destroy() {
        disposables.clear()
        // Releases AudioSwitch; start must have run first.
        audioSwitch.stop()
    }

    private fun placeCall() {
        // Empty when the intent carries no "to" extra.
        val to = activity.intent.getStringExtra(EXTRA_TO).orEmpty()
        // firstOrError takes one token and fails if the stream ends without one. The fetch runs on
        // the io scheduler and the connect on the main thread.
        disposables.add(backendConfigurationInteractor.observeTwilioAccessToken()
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ token ->
                call = Voice.connect(activity, ConnectOptions.Builder(token.accessToken).params(mapOf("To" to to)).build(), this)
            }, {
                // A failed token fetch closes the screen like a rejected call.
                view.onCallRejected()
            }))
    }

    private fun showSelectedDevice(device: AudioDevice?) {
        // A null device and the earpiece both show as speaker off; any other device shows its
        // name.
        if (device == null || device is AudioDevice.Earpiece) view.onSpeakerOff() else view.onAudioDeviceSelected(device.name)
    }

    private fun hasMicrophone() =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    override fun onRinging(call: Call) {
        view.onStatusChanged(R.string.call_ringing)
    }

    override fun onConnected(call: Call) {
        // Audio is routed only once the call is actually connected.
        audioSwitch.activate()
        call.mute(muted)
        view.onStatusChanged(R.string.call_connected)
        // elapsedRealtime counts from boot and does not jump with the wall clock, so the call
        // timer stays correct.
        view.onCallStarted(SystemClock.elapsedRealtime())
        view.activateMapButton()
    }

    /**
     * A failed connect ends the screen the same way as a disconnect.
     */
    override fun onConnectFailure(call: Call, callException: CallException) = onDisconnected(call, callException)

    override fun onReconnecting(call: Call, callException: CallException) {
        view.onStatusChanged(R.string.call_connecting)
    }

    override fun onReconnected(call: Call) {
        view.onStatusChanged(R.string.call_connected)
    }

    override fun onDisconnected(call: Call, callException: CallException?) {
        // Cleared first so that a later endCall takes the reject path.
        this.call = null
        audioSwitch.deactivate()
        view.onCallTimeout()
        view.onCallRejected()
    }

    companion object {
        const val EXTRA_TO = "to"
        const val EXTRA_DRIVER_NAME = "driverName"
        const val EXTRA_VEHICLE_INFORMATION = "vehicleInformation"
        /**
         * The request code passed to requestPermissions.
         */
        private const val MICROPHONE_REQUEST = 7
    }
}
