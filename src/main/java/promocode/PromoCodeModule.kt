/*
 * Hands the screen's PromoCodeView to the component.
 */
package promocode

import app.navigation.PromoCodeView
import dagger.Module
import dagger.Provides

@Module
class PromoCodeModule(private val view: PromoCodeView) {
    @Provides
    fun provideView(): PromoCodeView = view
}
