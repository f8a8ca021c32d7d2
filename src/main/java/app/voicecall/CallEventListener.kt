/*
 * Receives voice-call events so a screen can update its call display: number, state and model
 * changes, timeout, rejection, mute, speaker, audio device, map button and reset.
 */
package app.voicecall

import io.dortatia.connect.voiceCall.model.CallModel

interface CallEventListener {
    fun onNumberChanged(callerNumber: String)
    fun onStatusChanged(newState: Int)
    fun onCallModelUpdated(model: CallModel)
    fun onCallTimeout()
    fun showIncomingCall()
    fun onUnmuted()
    fun onCallRejected()
    fun onCallStarted(callStartTimeWithOffset: Long?)
    fun onMuted()
    fun showOngoingCall()
    fun onSpeakerOff()
    fun activateMapButton()
    fun openMap()
    fun deactivateMapButton()
    fun onAudioDeviceSelected(deviceName: String)
    fun onReset()
}
