package editnamesuccess

import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editNameSuccess.view.EditNameSuccessView

/** The name-changed screen's module (its callers name it DialogEvent): the view. */
@Module
class DialogEvent(private val view: EditNameSuccessView) {
    @Provides
    fun provideView(): EditNameSuccessView = view
}
