/*
 * Password-change success presenter that drives an ObveVanView. Done closes the view, and the
 * other two lifecycle calls do nothing.
 */
package passwordsuccess

import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.obveVan.view.ObveVanView
import javax.inject.Inject

class EditPasswordSuccessPresenterImp @Inject constructor(private val view: ObveVanView) : EditPasswordSuccessPresenter {
    override fun onViewCreated() = Unit

    override fun onDoneClicked() = view.close()

    override fun onDestroyView() = Unit
}
