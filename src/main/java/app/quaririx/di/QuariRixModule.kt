/*
 * Dagger module that supplies the view instance passed in at construction and builds the mapper
 * from injected resources, clock and formatter. It also exposes the presenter under its contract
 * type.
 */
package app.quaririx.di

import android.content.res.Resources
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.quariRix.view.QuariRixView
import io.dortatia.connect.utils.Clock
import io.dortatia.connect.utils.TaskTimeFormatter
import app.quaririx.QuariRixMapper
import presenter.QuariRixContract
import presenter.QuariRixPresenter

@Module
class QuariRixModule(private val view: QuariRixView) {

    @Provides
    fun provideQuariRixMapper(
        resources: Resources,
        clock: Clock,
        taskTimeFormatter: TaskTimeFormatter
    ): QuariRixMapper = QuariRixMapper(
        resources = resources,
        clock = clock,
        taskTimeFormatter = taskTimeFormatter
    )

    @Provides
    fun bindContract(quariRixPresenter: QuariRixPresenter): QuariRixContract = quariRixPresenter

    @Provides
    fun provideView(): QuariRixView = view
}
