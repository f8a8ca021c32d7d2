package callinjection

import app.voicecall.CallEventListener
import dagger.Module
import dagger.Provides

/** The call screen as the view its presenter drives. */
@Module
class ActivityViewModule(private val view: CallEventListener) {

    @Provides
    fun provideView(): CallEventListener = view
}
