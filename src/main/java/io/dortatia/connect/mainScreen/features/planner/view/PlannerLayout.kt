package io.dortatia.connect.mainScreen.features.planner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SuggestionAdapter
import app.booking.RoutePoint
import app.ui.binding.PlannerBinding
import cgc.saudi.R
import features.mainscreen.contract.MainScreenSection
import helpers.ViewHelper
import io.dortatia.connect.data.AutomaticSearchData
import io.dortatia.connect.data.Location
import io.dortatia.connect.data.autocomplete.Suggestion
import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldLayout
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The planner (feature_planner): origin and destination fields and the back button, with the place
 * suggestions under them in the autocomplete section. Text typed in a field searches places; a picked
 * suggestion becomes that end of the trip, and once both ends are set the screen starts the route search.
 */
class PlannerLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    SuggestionAdapter.SuggestionClickListener {

    private val screen = context as MainScreenActivity
    private val trip = ViewHelper.of(this).rideViewModel()
    private val binding = PlannerBinding.inflate(LayoutInflater.from(context), this)
    private val list = findViewById<RecyclerView>(R.id.autocompleteRecyclerView)
    private val adapter = SuggestionAdapter(context, emptyList(), this)
    private val ends = mutableMapOf<RoutePoint, Location>()
    private var point = RoutePoint.ORIGIN

    init {
        orientation = VERTICAL
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        @Suppress("DEPRECATION")
        binding.plannerBackButton.setOnClickListener { screen.onBackPressed() }
        setUp(binding.originPlannerFieldLayout, RoutePoint.ORIGIN, R.string.from, R.drawable.icon_ride_origin)
        setUp(binding.destinationPlannerFieldLayout, RoutePoint.DESTINATION, R.string.to, R.drawable.icon_ride_destination)
        screen.observeScreen().subscribe {
            binding.plannerBackButton.visibility = if (it == MainScreenSection.START) GONE else VISIBLE
            list.visibility = if (it == MainScreenSection.AUTOCOMPLETE) VISIBLE else GONE
        }
    }

    private fun field(point: RoutePoint) =
        if (point == RoutePoint.ORIGIN) binding.originPlannerFieldLayout else binding.destinationPlannerFieldLayout

    /** A tap on (or focus of) the field makes it the end being searched; its typed text searches places. */
    private fun setUp(field: PlannerFieldLayout, point: RoutePoint, hint: Int, icon: Int) {
        field.setHint(hint)
        field.setIcon(icon)
        field.setOnClickListener {
            this.point = point
            trip.setRoutePoint(point)
            screen.showAutomaticSearchScreen()
        }
        field.getTextChangedObservable()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { field.isFocused }
            .switchMap { text ->
                // an empty text searches nothing and empties the list
                if (text.isBlank()) Observable.just(emptyList())
                else trip.searchSuggestions(text).map { it.suggestions }.onErrorReturnItem(emptyList())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { adapter.setSuggestions(it) }
    }

    /** Applies the suggestion's place to the field's end; with both ends set the route search starts. */
    override fun onSuggestionClicked(position: Int, suggestion: Suggestion) {
        val point = point
        trip.setRoutePoint(point)
        trip.getRouteDetails(position)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ details ->
                ends[point] = details.place.location
                field(point).run {
                    pauseTextWatching()
                    setText(suggestion.name.orEmpty())
                    enableTextWatching()
                }
                adapter.setSuggestions(emptyList())
                val from = ends[RoutePoint.ORIGIN]
                val to = ends[RoutePoint.DESTINATION]
                if (from == null || to == null) {
                    field(if (point == RoutePoint.ORIGIN) RoutePoint.DESTINATION else RoutePoint.ORIGIN).focusAndShowKeyboard()
                } else {
                    field(point).clearFocus()
                    screen.closeAutomaticSearchActivity()
                    screen.startAutomaticSearch(AutomaticSearchData(from, to))
                }
            }, {})
    }
}
