package editnamesuccesspresenter

import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editNameSuccess.view.EditNameSuccessView
import javax.inject.Inject

/** Name changed: Done goes back to the overview. */
class EditNameSuccessPresenter @Inject constructor(private val view: EditNameSuccessView) {
    fun onDoneClicked() = view.close()

    fun onDestroyView() = Unit
}
