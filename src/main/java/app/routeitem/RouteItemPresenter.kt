/*
 * Shows the current time when started, then each search time it is told of, each turned into text
 * by the injected CalendarMapper. It holds no subscriptions, so stopping has nothing to release.
 */
package app.routeitem

import app.timepicker.mapper.CalendarMapper
import base.BasePresenter
import io.dortatia.connect.mainScreen.features.routeitem.view.RouteItemView
import java.util.Calendar
import javax.inject.Inject

interface RouteItemContract : BasePresenter {
    fun onSearchTimeChanged(calendar: Calendar)
}

/** Shows a route item's search time in the form the route search sends it. */
class RouteItemPresenter @Inject constructor(
    private val view: RouteItemView,
    private val calendarMapper: CalendarMapper<String>
) : RouteItemContract {

    /**
     * Calendar.getInstance() is now, in the device's default time zone.
     */
    override fun start() = onSearchTimeChanged(Calendar.getInstance())

    override fun stop() {}

    override fun onSearchTimeChanged(calendar: Calendar) = view.showSearchTime(calendarMapper.mapDataModelToViewModel(calendar))
}
