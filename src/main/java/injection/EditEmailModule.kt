/*
 * Supplies the edit email view it was constructed with wherever this graph asks for one.
 */
package injection

import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editEmail.view.EditEmailView

@Module
class EditEmailModule(private val view: EditEmailView) {
    @Provides
    fun provideView(): EditEmailView = view
}
