package io.dortatia.connect.mainScreen.features.routeitem.view

import base.BaseView

/** A route result item that shows the time its search was made for. */
interface RouteItemView : BaseView {
    fun showSearchTime(time: String)
}
