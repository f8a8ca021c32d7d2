/*
 * Declares what the routes presenter can ask its results screen to do: show and scroll to route
 * items, control playback of one item or all items, switch the results, error and deep-link views,
 * and open an activity.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Intent
import base.BaseView
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel

interface RouteResultsView : BaseView {
    fun showRoutes(routeModelList: List<RouteModel>)
    fun smoothScrollToItem(position: Int)
    fun hideBookButton()
    fun jumpToItem(position: Int)
    fun showBookButton(buttonText: String)
    fun startItemAt(position: Int)
    fun refreshItemAt(position: Int)
    fun pauseItemAt(position: Int)
    fun resumeItemAt(position: Int)
    fun pauseAllItems()
    fun resumeAllItems()
    fun showResults()
    fun hideResults()
    fun openActivity(intent: Intent)
    fun hideErrorState()
    fun showRouteError()

    /**
     * iconRes defaults to a transparent colour, so callers that pass only text get no visible
     * icon.
     */
    fun showRouteResultsError(
        title: String,
        description: String,
        iconRes: Int = android.R.color.transparent
    )
}
