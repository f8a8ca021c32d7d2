/*
 * Builds the object graph for the ride options layout. The activity's ViewHelper supplies the
 * shared dependencies, and OptionModule carries the view the presenter talks to. Both must be
 * passed to the builder before build, because the module has no no-argument constructor. The
 * component then injects an OptionsLayout.
 */
package io.dortatia.connect.mainScreen.features.options.di

import android.app.Activity
import app.booking.RideViewModel
import app.dialog.DialogManager
import configuration.BackendConfigurationInteractor
import dagger.Component
import dagger.Module
import dagger.Provides
import features.mainscreen.contract.MainScreenView
import features.options.OptionsPresenter
import helpers.ViewHelper
import io.dortatia.connect.analytics.AnalyticsSender
import io.dortatia.connect.mainScreen.features.options.model.OptionModelMapper
import io.dortatia.connect.mainScreen.features.options.view.OptionsAdapter
import io.dortatia.connect.mainScreen.features.options.view.OptionsLayout
import io.dortatia.connect.mainScreen.features.options.view.OptionsView

/** Component of the ride options screen, on its activity's ViewHelper. */
@Component(dependencies = [ViewHelper::class], modules = [OptionModule::class])
interface OptionComponent {
    /**
     * Fills the layout's injected fields with a new adapter and presenter from OptionModule.
     */
    fun inject(layout: OptionsLayout)

    @Component.Builder
    interface Builder {
        fun viewHelper(viewHelper: ViewHelper): Builder
        fun module(module: OptionModule): Builder
        fun build(): OptionComponent
    }
}

@Module
class OptionModule(private val view: OptionsView) {

    /**
     * The provider is unscoped, so each injection point receives its own adapter.
     */
    @Provides
    fun provideAdapter() = OptionsAdapter()

    /**
     * The parameters come from what the ViewHelper dependency exposes. The activity must implement
     * MainScreenView, or building the presenter throws a ClassCastException. A new mapper and
     * presenter are created on each request.
     */
    @Provides
    fun providePresenter(
        analyticsSender: AnalyticsSender,
        rideViewModel: RideViewModel,
        activity: Activity,
        backendConfigurationInteractor: BackendConfigurationInteractor,
        dialogManager: DialogManager
    ) = OptionsPresenter(
        analyticsSender, view, OptionModelMapper(), rideViewModel, activity as MainScreenView,
        backendConfigurationInteractor, dialogManager
    )
}
