/*
 * Provides the DeleteAccountView it is constructed with, so the presenter can receive it by
 * injection.
 */
package deleteaccountdi

import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.deleteAccount.view.DeleteAccountView

@Module
class DeleteAccountModule(private val view: DeleteAccountView) {
    @Provides
    fun provideView(): DeleteAccountView = view
}
