/*
 * A Dagger module that supplies the view instance given at construction. It also binds the
 * EditPasswordSuccessPresenter interface to the EditPasswordSuccessPresenterImp instance that the
 * graph passes in.
 */
package passwordsuccess

import dagger.Module
import dagger.Provides
import passwordsuccess.EditPasswordSuccessPresenter
import passwordsuccess.EditPasswordSuccessPresenterImp
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.obveVan.view.ObveVanView

@Module
class ObveVanModule(private val obveVanView: ObveVanView) {

    @Provides
    fun providePresenter(obveVanPresenterImp: EditPasswordSuccessPresenterImp): EditPasswordSuccessPresenter {
        return obveVanPresenterImp
    }

    @Provides
    fun provideView(): ObveVanView {
        return obveVanView
    }
}
