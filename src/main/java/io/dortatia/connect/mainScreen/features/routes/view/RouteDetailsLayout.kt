/*
 * Shows the route most recently opened from the results: its name, departure label, one-line
 * summary and vertical segment timeline. It never receives the route directly. Instead it watches
 * the activity's section stream and, each time the ride details section is opened, reads the
 * activity's routeDetails and refills its views.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import features.mainscreen.contract.MainScreenSection
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import route.display.SegmentVerticalAdapter

/**
 * The details of the route a result opened (MainScreenView.showRouteDetails): its name, times,
 * duration and price, and its segments as a vertical timeline.
 */
class RouteDetailsLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Created once and refilled with each route's segments, so the list keeps the same adapter.
     */
    private val segments = SegmentVerticalAdapter()

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.background_primary)
        LayoutInflater.from(context).inflate(R.layout.feature_route_details, this, true)
        findViewById<RecyclerView>(R.id.routeDetailsSegmentsList).run {
            layoutManager = LinearLayoutManager(context)
            adapter = segments
        }
        // The layout must be inflated with the MainScreenActivity itself as its context; any other
        // context throws ClassCastException here.
        val screen = context as MainScreenActivity
        // Only emissions of RIDE_DETAILS refresh the views; other sections leave the last route
        // shown.
        screen.observeScreen().filter { it == MainScreenSection.RIDE_DETAILS }.subscribe {
            // With no route set, the views keep whatever they showed before.
            val route = screen.routeDetails ?: return@subscribe
            findViewById<TextView>(R.id.routeDetailsNameTextView).text = route.name
            findViewById<TextView>(R.id.routeDetailsSubtitleTextView).text = route.departureLabel
            // The same one-line text a result card shows, built by summary in
            // RouteResultsAdapter.kt.
            findViewById<TextView>(R.id.routeDetailsSummaryTextView).text = route.summary(context)
            segments.updateSegmentModels(route.segmentsVertical)
        }
    }
}
