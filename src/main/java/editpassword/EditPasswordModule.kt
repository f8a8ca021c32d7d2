/*
 * Dagger module for the edit-password screen that binds the EditPasswordPresenter interface to
 * EditPasswordPresenterImp, which Dagger constructs itself, and supplies the EditPasswordView
 * given to its constructor for injection.
 */
package editpassword

import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editpassword.view.EditPasswordView

import presenter.EditPasswordPresenter
import presenter.EditPasswordPresenterImp

@Module
class EditPasswordModule(private val editPasswordView: EditPasswordView) {

    @Provides
    fun providePresenter(editPasswordPresenterImp: EditPasswordPresenterImp): EditPasswordPresenter =
        editPasswordPresenterImp

    @Provides
    fun getEditPasswordView(): EditPasswordView = this.editPasswordView
}
