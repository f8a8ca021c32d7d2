/*
 * Wires the transport mode comparison bar. The component takes activity-wide bindings from
 * ViewHelper. The module holds the bar's view and builds its presenter with a
 * ModeComparisonModelMapper made from the resources.
 */
package app.evderel.di

import android.app.Activity
import android.content.res.Resources
import app.booking.RideViewModel
import app.dialog.DialogManager
import app.evderel.EvdeRelPresenter
import app.evderel.EvdeRelPresenterImpl
import app.evderel.ModeComparisonModelMapper
import dagger.Component
import dagger.Module
import dagger.Provides
import features.mainscreen.contract.MainScreenView
import helpers.ViewHelper
import io.dortatia.connect.analytics.AnalyticsSender
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelLayout
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelView

/** Component of the transport-mode comparison bar, on its activity's ViewHelper. */
@Component(dependencies = [ViewHelper::class], modules = [EvdeRelModule::class])
interface EvdeRelComponent {
    fun inject(layout: EvdeRelLayout)

    @Component.Builder
    interface Builder {
        fun view(viewHelper: ViewHelper): Builder
        fun module(module: EvdeRelModule): Builder
        fun build(): EvdeRelComponent
    }
}

/**
 * Supplies the bindings that need the bar's own view. The module is created by hand with that view
 * and passed to the builder.
 */
@Module
class EvdeRelModule(private val view: EvdeRelView) {

    /**
     * The hosting activity must implement MainScreenView, or this cast throws.
     */
    @Provides
    fun provideMainScreenView(activity: Activity): MainScreenView = activity as MainScreenView

    /**
     * The presenter is built directly here, so the mapper gets the same Resources the module
     * receives.
     */
    @Provides
    fun providePresenter(
        rideViewModel: RideViewModel,
        mainScreenView: MainScreenView,
        resources: Resources,
        analyticsSender: AnalyticsSender,
        dialogManager: DialogManager
    ): EvdeRelPresenter = EvdeRelPresenterImpl(
        view, rideViewModel, ModeComparisonModelMapper(resources), mainScreenView, resources, analyticsSender, dialogManager
    )
}
