/*
 * Exposes the DeleteAccountSuccessView given at construction, so DeleteAccountSuccessPresenter can
 * take it as an injected constructor parameter.
 */
package deleteaccountsuccessdi

import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.deleteAccountSuccess.view.DeleteAccountSuccessView

@Module
class DeleteAccountSuccessModule(private val view: DeleteAccountSuccessView) {
    @Provides
    fun provideView(): DeleteAccountSuccessView = view
}
