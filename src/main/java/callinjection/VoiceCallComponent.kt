/*
 * Screen-scoped Dagger component that injects VoiceCallActivity. It builds on AppComponent and
 * four modules.
 */
package callinjection

import dagger.Component
import di.ActivityModule
import di.AppComponent
import injection.ScreenScope
import io.dortatia.connect.voiceCall.view.VoiceCallActivity

/** Injects the voice call screen. */
@ScreenScope
@Component(
    dependencies = [AppComponent::class],
    modules = [ActivityModule::class, VoiceCallModule::class, ActivityViewModule::class, CallAudioModule::class]
)
interface VoiceCallComponent {

    fun inject(activity: VoiceCallActivity)

    /**
     * ActivityViewModule, CallAudioModule and VoiceCallModule take constructor arguments, so their
     * instances must be passed in before build.
     */
    @Component.Builder
    interface Builder {
        fun appComponent(appComponent: AppComponent): Builder
        fun activityModule(module: ActivityModule): Builder
        fun voiceCallModule(module: VoiceCallModule): Builder
        fun callAudioModule(module: CallAudioModule): Builder
        fun activityViewModule(module: ActivityViewModule): Builder
        fun build(): VoiceCallComponent
    }
}
