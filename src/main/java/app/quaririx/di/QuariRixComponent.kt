package app.quaririx.di

import dagger.Component
import io.dortatia.connect.mainScreen.di.MainScreenComponent
import injection.ScreenScope

/** Injects the upcoming rides layout. */
@ScreenScope
@Component(dependencies = [MainScreenComponent::class], modules = [QuariRixModule::class])
interface QuariRixComponent : QuariRixViewBinder
