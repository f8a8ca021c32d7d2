package app.quaririx.di

import dagger.Component
import io.dortatia.connect.mainScreen.di.MainScreenComponent

/** Injects the upcoming rides layout. */
@Component(dependencies = [MainScreenComponent::class], modules = [QuariRixModule::class])
interface QuariRixComponent : QuariRixViewBinder
