/*
 * Binds the EditNameView the module is constructed with, so injected classes can receive it.
 */
package editnameinjection

import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view.EditNameView

@Module
class EditNameModule(private val view: EditNameView) {
    @Provides
    fun provideView(): EditNameView = view
}
