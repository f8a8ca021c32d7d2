/*
 * Binds the EditPhoneNumberView given at construction so the presenter can be injected with it.
 */
package editphonenumber

import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editPhoneNumber.view.EditPhoneNumberView

@Module
class EditPhoneNumberModule(private val view: EditPhoneNumberView) {
    @Provides
    fun provideView(): EditPhoneNumberView = view
}
