package app.voicecall

import io.dortatia.connect.voiceCall.model.CallModel

/**
 * Callbacks for each stage of a voice call's lifecycle.
 */
interface CallEventListener {
    fun onNumberChanged(callerNumber: String)
    fun onStatusChanged(newState: Int)
    fun onCallModelUpdated(model: CallModel)
    fun onCallTimeout()
    fun onCallAccepted()
    fun onCallRinging()
    fun onCallRejected()
    /**
     * The start time may be null, so implementations must handle a call with no known start.
     */
    fun onCallStarted(callStartTimeWithOffset: Long?)
    fun onCallHold()
    fun onCallDisconnected()
    fun onCallResumed()
    fun onCallMuted()
    fun onSpeakerToggled()
    fun onCallFailed()
    fun showError(errorMessage: String)
    fun onReset()
}
