package app.renmerix

import dagger.Component
import injection.ScreenScope
import io.dortatia.connect.mainScreen.di.MainScreenComponent

/** Injects the terms-update prompt. */
@ScreenScope
@Component(dependencies = [MainScreenComponent::class], modules = [RenmeRixModule::class])
interface RenmeRixComponent : RenmeRixBinder
