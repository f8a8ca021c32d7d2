/*
 * Wires the ticket picker's layout through Dagger, with the activity's ViewHelper as the component
 * dependency and a TicketsViewModule that carries the view. The component injects TicketsLayout.
 * The RideViewModel and Activity that the presenter needs come from the ViewHelper, since the
 * module does not provide them.
 */
package io.dortatia.connect.mainScreen.features.tickets.di

import android.app.Activity
import app.booking.RideViewModel
import dagger.Component
import dagger.Module
import dagger.Provides
import features.mainscreen.contract.MainScreenView
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.features.tickets.presenter.TicketsPresenter
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsAdapter
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsLayout
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsView
import io.dortatia.connect.mainScreen.view.MainScreenActivity

/** Component of the ticket picker, on its activity's ViewHelper. */
@Component(dependencies = [ViewHelper::class], modules = [TicketsViewModule::class])
interface TicketsComponent {
    fun inject(layout: TicketsLayout)

    @Component.Builder
    interface Builder {
        fun view(viewHelper: ViewHelper): Builder
        fun module(module: TicketsViewModule): Builder
        fun build(): TicketsComponent
    }
}

@Module
class TicketsViewModule(private val view: TicketsView) {

    @Provides
    fun provideAdapter() = TicketsAdapter()

    /**
     * Unscoped, so each injection gets a new presenter. Both casts assume the host is a
     * MainScreenActivity that also implements MainScreenView. Any other host throws
     * ClassCastException when the presenter is provided.
     */
    @Provides
    fun providePresenter(rideViewModel: RideViewModel, activity: Activity) =
        TicketsPresenter(view, rideViewModel, activity as MainScreenView, (activity as MainScreenActivity).searchTime)
}
