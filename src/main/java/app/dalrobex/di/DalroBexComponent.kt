/*
 * Declares the Dagger component that injects the multi-result layout, taking its activity-wide
 * bindings from ViewHelper and the sheet's own from DalroBexModule.
 */
package app.dalrobex.di

import dagger.Component
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.features.dalroBex.view.DalroBexLayout

/** Component of the multi-result sheet, on its activity's ViewHelper. */
@Component(dependencies = [ViewHelper::class], modules = [DalroBexModule::class])
interface DalroBexComponent {
    fun inject(layout: DalroBexLayout)

    /**
     * build needs both view and module to have been given.
     */
    @Component.Builder
    interface Builder {
        fun view(viewHelper: ViewHelper): Builder
        fun module(module: DalroBexModule): Builder
        fun build(): DalroBexComponent
    }
}
