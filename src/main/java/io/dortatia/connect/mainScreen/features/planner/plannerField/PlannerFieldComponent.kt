/*
 * Builds the object graph for an origin or destination field. The activity's ViewHelper is the
 * dependency, and PlannerFieldModule carries the field's view. The module provides a presenter
 * bound to that view, a fresh text watcher and the system keyboard service. All providers are
 * unscoped.
 */
package io.dortatia.connect.mainScreen.features.planner.plannerField

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import dagger.Component
import dagger.Module
import dagger.Provides
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldLayout
import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldView

/** Component of an origin/destination field, on its activity's ViewHelper. */
@Component(dependencies = [ViewHelper::class], modules = [PlannerFieldModule::class])
interface PlannerFieldComponent {
    fun inject(layout: PlannerFieldLayout)

    @Component.Builder
    interface Builder {
        fun viewHelper(viewHelper: ViewHelper): Builder
        fun module(module: PlannerFieldModule): Builder
        fun build(): PlannerFieldComponent
    }
}

@Module
class PlannerFieldModule(private val view: PlannerFieldView) {

    /**
     * The presenter receives the module's view, so the module must be made for the same field that
     * is injected.
     */
    @Provides
    fun providePresenter() = PlannerFieldPresenter(view)

    @Provides
    fun provideTextWatcher() = PlannerTextWatcher()

    /**
     * The Activity comes from the ViewHelper dependency, and the system service is cast to
     * InputMethodManager.
     */
    @Provides
    fun provideInputMethodManager(activity: Activity) =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
