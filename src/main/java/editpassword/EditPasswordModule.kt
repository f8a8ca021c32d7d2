package editpassword

import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editpassword.view.EditPasswordView

import presenter.EditPasswordPresenter
import presenter.EditPasswordPresenterImp

/**
 * Keeps the view passed at construction and binds the presenter implementation to its interface.
 */
class EditPasswordModule(private val editPasswordView: EditPasswordView) {

    fun providePresenter(editPasswordPresenterImp: EditPasswordPresenterImp): EditPasswordPresenter =
        editPasswordPresenterImp

    fun getEditPasswordView(): EditPasswordView = this.editPasswordView
}
