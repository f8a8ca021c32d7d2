/*
 * Dagger module for a route item. It provides the view passed in at construction, binds
 * RouteItemPresenter as RouteItemContract, and supplies a CalendarDateMapper as the
 * CalendarMapper<String>. @Reusable lets Dagger cache these providers' results without a strict
 * single-instance guarantee.
 */
package app.routeitem.di

import app.routeitem.RouteItemContract
import app.routeitem.RouteItemPresenter
import app.routes.CalendarDateMapper
import app.timepicker.mapper.CalendarMapper
import dagger.Module
import dagger.Provides
import dagger.Reusable
import io.dortatia.connect.mainScreen.features.routeitem.view.RouteItemView

@Module
class RouteItemModule(private val routeItemView: RouteItemView) {

    @Reusable
    @Provides
    fun providePresenter(routeItemPresenter: RouteItemPresenter): RouteItemContract = routeItemPresenter

    @Reusable
    @Provides
    fun getRouteItemView() = routeItemView

    @Reusable
    @Provides
    fun createRouteItemMapper() : CalendarMapper<String> = CalendarDateMapper()

}
