package deleteaccountsuccesspresenter

import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.deleteAccountSuccess.view.DeleteAccountSuccessView
import javax.inject.Inject

/** After the deletion both Done and Back close account management. */
class DeleteAccountSuccessPresenter @Inject constructor(private val view: DeleteAccountSuccessView) {
    fun onDoneClicked() = view.closeScreen()

    fun onBackPressed() = view.closeScreen()
}
