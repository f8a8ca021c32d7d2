/*
 * Dagger subcomponent that injects LegalActivity with the bindings LegalModule supplies.
 */
package app.legal

import dagger.Subcomponent
import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalActivity

@Subcomponent(modules = arrayOf(LegalModule::class))
interface LegalComponent {

    fun inject(legalActivity: LegalActivity)
}
