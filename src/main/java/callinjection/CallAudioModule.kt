package callinjection

import android.app.Activity
import com.twilio.audioswitch.AudioSwitch
import dagger.Module
import dagger.Provides

/** The audio output switch of one call screen. */
@Module
class CallAudioModule(private val activity: Activity) {

    @Provides
    fun provideAudioSwitch(): AudioSwitch = AudioSwitch(activity)
}
