package io.dortatia.connect.mainScreen.di

import dagger.Component
import dagger.Module
import dagger.Provides
import di.ActivityModule
import di.AppComponent
import features.mainscreen.contract.MainScreenView
import helpers.ViewHelper
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import javax.inject.Scope

/** One main screen: objects shared by its feature layouts live as long as it does. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MainScreenScope

/**
 * The main screen's component: the application's objects, the activity's own (ActivityModule)
 * and the screen itself as MainScreenView. The feature layouts' components depend on it; they
 * reach it through ViewHelper.
 */
@MainScreenScope
@Component(dependencies = [AppComponent::class], modules = [ActivityModule::class, MainScreenModule::class])
interface MainScreenComponent : ViewHelper {

    fun mainScreenView(): MainScreenView

    @Component.Builder
    interface Builder {
        fun appComponent(appComponent: AppComponent): Builder
        fun activityModule(activityModule: ActivityModule): Builder
        fun mainScreenModule(mainScreenModule: MainScreenModule): Builder
        fun build(): MainScreenComponent
    }
}

@Module
class MainScreenModule(private val activity: MainScreenActivity) {

    @Provides
    fun provideMainScreenView(): MainScreenView = activity
}
