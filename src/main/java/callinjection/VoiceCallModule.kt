/*
 * Provides the call screen's presenter. It combines the activity held by this module with the
 * view, dialog manager, backend configuration and AudioSwitch that other modules and AppComponent
 * supply.
 */
package callinjection

import app.dialog.DialogManager
import app.voicecall.CallEventListener
import callpresenter.VoiceCallPresenter
import com.twilio.audioswitch.AudioSwitch
import configuration.BackendConfigurationInteractor
import dagger.Module
import dagger.Provides
import io.dortatia.connect.voiceCall.view.VoiceCallActivity

/** The call screen's presenter. */
@Module
class VoiceCallModule(private val activity: VoiceCallActivity) {

    /**
     * This provider is unscoped, so each injection request builds a new presenter.
     */
    @Provides
    fun providePresenter(
        view: CallEventListener,
        dialogManager: DialogManager,
        backendConfigurationInteractor: BackendConfigurationInteractor,
        audioSwitch: AudioSwitch
    ): VoiceCallPresenter = VoiceCallPresenter(activity, view, dialogManager, backendConfigurationInteractor, audioSwitch)
}
