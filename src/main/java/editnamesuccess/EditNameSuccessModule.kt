/*
 * Hands the EditNameSuccessView given at construction to the classes Dagger injects with it, such
 * as EditNameSuccessPresenter.
 */
package editnamesuccess

import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editNameSuccess.view.EditNameSuccessView

/** The name-changed screen's module: the view. */
@Module
class EditNameSuccessModule(private val view: EditNameSuccessView) {
    @Provides
    fun provideView(): EditNameSuccessView = view
}
