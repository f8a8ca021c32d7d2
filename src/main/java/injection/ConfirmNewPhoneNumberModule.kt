/*
 * Hands Dagger the view this module was created with, so every request for
 * ConfirmNewPhoneNumberView in this graph gets that instance.
 */
package injection

import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.confirmNewPhoneNumber.view.ConfirmNewPhoneNumberView

@Module
class ConfirmNewPhoneNumberModule(private val view: ConfirmNewPhoneNumberView) {
    @Provides
    fun provideView(): ConfirmNewPhoneNumberView = view
}
