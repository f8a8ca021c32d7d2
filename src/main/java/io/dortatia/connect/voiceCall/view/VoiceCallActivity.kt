/*
 * Runs the voice call screen and turns presenter events into view changes. The activity builds a
 * Dagger component, injects a VoiceCallPresenter, and wires each button to a presenter action. It
 * then starts the presenter, which calls back through the CallEventListener methods. Those
 * callbacks switch between the incoming and ongoing layouts, set the mute, speaker and map button
 * states, and drive the duration chronometer. The presenter follows the lifecycle: start in
 * onCreate, resume in onResume and destroy in onDestroy.
 */
package io.dortatia.connect.voiceCall.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import di.ActivityModule
import callinjection.ActivityViewModule
import callinjection.CallAudioModule
import callinjection.DaggerVoiceCallComponent
import callinjection.VoiceCallModule
import callpresenter.VoiceCallPresenter
import app.voicecall.CallEventListener
import cgc.saudi.R
import app.ui.binding.VoiceCallBinding
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import io.dortatia.connect.voiceCall.model.CallModel
import ride.RideAction
import javax.inject.Inject

class VoiceCallActivity : BaseActivity(), CallEventListener {

    @Inject
    lateinit var voiceCallPresenter: VoiceCallPresenter
    /**
     * Inflated on first access, which is setContentView in onCreate. With no locking, it must only
     * be touched from the main thread.
     */
    private val binding: VoiceCallBinding by lazy(LazyThreadSafetyMode.NONE) {
        VoiceCallBinding.inflate(layoutInflater)
    }

    /**
     * Built on the first injectDependencies call. Every module gets this activity, and the
     * component needs applicationComponent, so it can only be built once the activity is created.
     */
    private val voiceCallComponent by lazy {
        DaggerVoiceCallComponent.builder()
            .appComponent(applicationComponent)
            .activityModule(ActivityModule(this))
            .voiceCallModule(VoiceCallModule(this))
            .callAudioModule(CallAudioModule(this))
            .activityViewModule(ActivityViewModule(this))
            .build()
    }

    // Shows the call screen above the lock screen and turns the display on
    private fun setupWindowFlags(){
        // From API 27 the activity methods replace the older window flags for showing over the
        // lock screen and waking the display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }

        // Translucency is decided on its own branch: window flags below API 30,
        // Activity.setTranslucent from API 30 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            setTranslucent(true)
        }
    }

    /**
     * All three toggles start deactivated. Later presenter callbacks such as onMuted,
     * onAudioDeviceSelected and activateMapButton flip isActivated to show the current state. The
     * mute button's accessibility action is set by onMuted and onUnmuted, not here.
     */
    private fun setupControls() {
        binding.muteButton.isActivated = false
        binding.speakerButton.isActivated = false
        binding.mapButton.isActivated = false

        binding.muteButton.setOnClickListener(::onMuteClick)
        binding.speakerButton.setOnClickListener(::onSpeakerClick)
        binding.mapButton.setOnClickListener(::onMapClick)
        binding.endCallButton.setOnClickListener(::onEndCallClick)
        binding.acceptCallButton.setOnClickListener(::onAcceptClick)

        binding.acceptCallButton.setAccessibilityActionFromResource(R.string.accept_call)
        binding.speakerButton.setAccessibilityActionFromResource(R.string.change_audio_output)
        binding.mapButton.setAccessibilityActionFromResource(R.string.show_map)
        binding.endCallButton.setAccessibilityActionFromResource(R.string.end_call)
    }

    /**
     * Each click handler only forwards to the presenter. The unused View parameter lets the
     * function reference match View.OnClickListener.
     */
    private fun onMuteClick(view: View) {
        voiceCallPresenter.toggleMute()
    }

    private fun onSpeakerClick(view: View) {
        voiceCallPresenter.selectAudioOutput()
    }

    private fun onMapClick(view: View) {
        voiceCallPresenter.showMap()
    }

    private fun onEndCallClick(view: View) {
        voiceCallPresenter.endCall()
    }

    private fun onAcceptClick(view: View) {
        voiceCallPresenter.acceptCall()
    }

    private fun injectDependencies() {
        voiceCallComponent.inject(this)
    }

    private fun setupCallDurationAccessibility() {
        // Assigning replaces any earlier delegate, so repeated calls from showOngoingCall do
        // not stack prefixes.
        binding.callDurationChronometer.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Puts the call_duration label in front of the description the chronometer itself
                // reports.
                info.contentDescription = getString(R.string.call_duration) + info.contentDescription
            }
        }
    }

    /**
     * Incoming layout: the header, caller info and accept controls show and the chronometer hides.
     * The end button becomes a decline button.
     */
    override fun showIncomingCall() {
        binding.incomingCallHeader.visibility = VISIBLE
        binding.incomingCallInfo.visibility = VISIBLE
        binding.vehicleInformationText.visibility = VISIBLE
        binding.callDurationChronometer.visibility = GONE
        binding.ongoingCallIndicator.visibility = GONE
        binding.acceptCallButton.visibility = VISIBLE
        binding.acceptCallLabel.visibility = VISIBLE
        binding.endCallLabel.text = getString(R.string.decline_incoming_call)
        binding.endCallButton.contentDescription = getString(R.string.decline_incoming_call)
        onStatusChanged(R.string.incoming_call_notification_description)
    }

    /**
     * A rejected call closes the screen.
     */
    override fun onCallRejected() { finish() }

    /**
     * A non-null value becomes the chronometer base, so the elapsed time counts from that moment.
     * With null, the chronometer starts from the base it already has.
     */
    override fun onCallStarted(callStartTimeWithOffset: Long?) {
        callStartTimeWithOffset?.let {
            binding.callDurationChronometer.base = it
        }
        binding.callDurationChronometer.start()
    }

    /**
     * Mirrors onUnmuted: the activated state, the spoken description and the accessibility action
     * all swap together.
     */
    override fun onMuted() {
        binding.muteButton.isActivated = true
        binding.muteButton.contentDescription = resources.getString(R.string.call_muted)
        binding.muteButton.setAccessibilityActionFromResource(R.string.unmute_microphone_action)
    }

    override fun onSpeakerOff() {
        binding.speakerButton.isActivated = false
        binding.speakerButton.contentDescription = resources.getString(R.string.speaker)
    }

    override fun activateMapButton() { binding.mapButton.isActivated = true }

    /**
     * The device's description is formatted into device_selected, so the speaker button announces
     * which output is in use.
     */
    override fun onAudioDeviceSelected(contentDescription: String) {
        binding.speakerButton.isActivated = true
        binding.speakerButton.contentDescription =
            resources.getString(R.string.device_selected, contentDescription)
    }

    /**
     * Sends RideAction.SHOW_NEXT_RIDE.value under "intent_extra_key" to the main screen, built
     * through MainScreenActivity.createIntent.
     */
    override fun openMap() {
        val bundle = Bundle().apply {
            putString(
                "intent_extra_key",
                RideAction.SHOW_NEXT_RIDE.value
            )
        }
        startActivity(MainScreenActivity.createIntent(this, bundle))
    }

    /**
     * Plain intent with no extras, unlike openMap.
     */
    override fun onReset() { startActivity(Intent(this, MainScreenActivity::class.java)) }

    /**
     * Takes a string resource id, not text, and resolves it here.
     */
    override fun onStatusChanged(statusTextId: Int) {
        binding.callStatusText.text = getString(statusTextId)
    }

    override fun deactivateMapButton() {
        binding.mapButton.isActivated = false
    }

    override fun onNumberChanged(buttonText: String) {
        binding.actionButton.text = buttonText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindowFlags()
        setContentView(binding.root)
        // Injection must come before presenter.start(), and start() comes last because presenter callbacks
        // write straight into the bound views.
        injectDependencies()
        setupControls()
        voiceCallPresenter.start()
    }

    override fun onDestroy() {
        // The presenter's destroy() runs after the activity's own teardown.
        super.onDestroy()
        voiceCallPresenter.destroy()
    }

    override fun onResume() {
        super.onResume()
        voiceCallPresenter.resume()
    }

    /**
     * Shows the call controls and fills in the driver and vehicle text. It also resets the end
     * label to end_call, so calling it after showIncomingCall replaces the decline wording.
     */
    override fun onCallModelUpdated(callModel: CallModel) {
        binding.endCallLabel.visibility = VISIBLE
        binding.endCallButton.visibility = VISIBLE
        binding.muteButton.visibility = VISIBLE
        binding.speakerButton.visibility = VISIBLE
        binding.endCallLabel.text = getString(R.string.end_call)
        binding.endCallButton.contentDescription = getString(R.string.end_call)
        binding.driverNameText.text = callModel.driverName
        binding.vehicleInformationText.text = callModel.vehicleInformation
    }

    /**
     * incomingCallInfo becomes INVISIBLE rather than GONE, so it keeps its layout space. The
     * duration delegate is installed again on each call.
     */
    override fun showOngoingCall() {
        binding.incomingCallHeader.visibility = GONE
        binding.incomingCallInfo.visibility = INVISIBLE
        binding.vehicleInformationText.visibility = GONE
        binding.callDurationChronometer.visibility = VISIBLE
        binding.ongoingCallIndicator.visibility = VISIBLE
        binding.acceptCallButton.visibility = GONE
        binding.acceptCallLabel.visibility = GONE
        binding.endCallLabel.text = getString(R.string.end_call)
        binding.endCallButton.contentDescription = getString(R.string.end_call)
        setupCallDurationAccessibility()
    }

    override fun onUnmuted() {
        binding.muteButton.isActivated = false
        binding.muteButton.contentDescription = resources.getString(R.string.mute)
        binding.muteButton.setAccessibilityActionFromResource(R.string.mute_microphone_action)
    }

    /**
     * Only stops the chronometer; the screen stays open.
     */
    override fun onCallTimeout() {
        binding.callDurationChronometer.stop()
    }

    companion object {
        /**
         * NEW_TASK lets a non-activity context start this screen. CLEAR_TOP removes activities
         * above an existing instance in the task. Null extras add nothing.
         */
        fun createIntent(context: Context, extras: Bundle? = null): Intent {
            return Intent(context, VoiceCallActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                extras?.let {
                    putExtras(it)
                }
            }
        }
    }
}
