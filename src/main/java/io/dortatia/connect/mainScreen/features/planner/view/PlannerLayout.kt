package io.dortatia.connect.mainScreen.features.planner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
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
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.autocomplete.PlaceType
import io.dortatia.connect.data.autocomplete.Suggestion
import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldLayout
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The planner (feature_planner): origin and destination fields and the back button, with the place
 * suggestions under them in the autocomplete section. Text typed in a field searches places; an
 * empty field lists the default places (current location, set on map, history). A picked place
 * becomes that end of the trip, and once both ends are set the screen starts the route search for
 * the time the time picker set.
 */
class PlannerLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    SuggestionAdapter.SuggestionClickListener {

    private val screen = context as MainScreenActivity
    private val trip = ViewHelper.of(this).rideViewModel()
    private val binding = PlannerBinding.inflate(LayoutInflater.from(context), this)
    private val list = findViewById<RecyclerView>(R.id.autocompleteRecyclerView)
    private val mapPointButton = findViewById<Button>(R.id.mapPointButton)
    private val adapter = SuggestionAdapter(context, emptyList(), this)
    private val ends = mutableMapOf<RoutePoint, Location>()
    private var point = RoutePoint.ORIGIN
    /** The places the list shows, in its order. */
    private var rows: List<Place> = emptyList()
    /** The default places while an empty field lists them. */
    private var defaults: Disposable = Disposables.disposed()

    init {
        orientation = VERTICAL
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        @Suppress("DEPRECATION")
        binding.plannerBackButton.setOnClickListener { screen.onBackPressed() }
        mapPointButton.setOnClickListener { applyMapPoint() }
        setUp(binding.originPlannerFieldLayout, RoutePoint.ORIGIN, R.string.from, R.drawable.icon_ride_origin)
        setUp(binding.destinationPlannerFieldLayout, RoutePoint.DESTINATION, R.string.to, R.drawable.icon_ride_destination)
        screen.observeScreen().subscribe {
            binding.plannerBackButton.visibility = if (it == MainScreenSection.START) GONE else VISIBLE
            list.visibility = if (it == MainScreenSection.AUTOCOMPLETE) VISIBLE else GONE
            mapPointButton.visibility = GONE
            if (it != MainScreenSection.AUTOCOMPLETE) defaults.dispose()
        }
    }

    private fun field(point: RoutePoint) =
        if (point == RoutePoint.ORIGIN) binding.originPlannerFieldLayout else binding.destinationPlannerFieldLayout

    /**
     * A tap on (or focus of) the field makes it the end being searched; its typed text searches
     * places, and while it is empty the list offers the default places.
     */
    private fun setUp(field: PlannerFieldLayout, point: RoutePoint, hint: Int, icon: Int) {
        field.setHint(hint)
        field.setIcon(icon)
        val focused = PublishSubject.create<String>()
        field.setOnClickListener {
            this.point = point
            trip.setRoutePoint(point)
            screen.showAutomaticSearchScreen()
            focused.onNext(field.plannerFieldEditText.text.toString())
        }
        field.getTextChangedObservable()
            .debounce(300, TimeUnit.MILLISECONDS)
            .mergeWith(focused)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { field.isFocused }
            .switchMap { text ->
                defaults.dispose()
                if (text.isBlank()) trip.places.doOnSubscribe { defaults = it }
                else trip.searchSuggestions(text).map<List<Place>> { it.suggestions }.onErrorReturnItem(emptyList())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show(it) }
    }

    private fun show(places: List<Place>) {
        rows = places
        adapter.setSuggestions(places.map { row(it) })
    }

    /** The row of a place: a default place under its own title, the current location's place below it. */
    private fun row(place: Place): Suggestion {
        val currentLocation = context.getString(R.string.planner_current_location)
        return when (place.type) {
            PlaceType.CURRENT_LOCATION -> Suggestion(name = currentLocation, description = place.name, type = place.type)
            PlaceType.CURRENT_LOCATION_LOADING -> Suggestion(name = currentLocation, description = context.getString(R.string.planner_locating), type = place.type)
            PlaceType.CURRENT_LOCATION_NO_PERMISSION -> Suggestion(name = currentLocation, description = context.getString(R.string.planner_location_off), type = place.type)
            PlaceType.SET_FROM_MAP -> Suggestion(name = context.getString(R.string.planner_set_on_map), type = place.type)
            else -> place as? Suggestion ?: (place as DetailedSuggestion).let { Suggestion(it.id, it.provider, it.name, it.description, it.type) }
        }
    }

    /**
     * A suggestion is looked up for its place; the current location or a history place is applied
     * as it is; "set on map" hands over to the map. The current location still loading (or location
     * off) does nothing.
     */
    override fun onSuggestionClicked(position: Int, suggestion: Suggestion) {
        val point = point
        trip.setRoutePoint(point)
        defaults.dispose()
        when (suggestion.type) {
            PlaceType.NORMAL -> trip.getPlaceDetails(position)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ apply(point, it.place) }, {})
            PlaceType.CURRENT_LOCATION, PlaceType.HISTORY -> {
                trip.selectPlace(position)
                apply(point, rows[position] as DetailedSuggestion)
            }
            PlaceType.SET_FROM_MAP -> {
                field(point).clearFocus()
                list.visibility = GONE
                mapPointButton.visibility = VISIBLE
            }
            else -> Unit
        }
    }

    /** The point in the middle of the map, geocoded, becomes the end's place. */
    private fun applyMapPoint() {
        val point = point
        val center = screen.mapCenter() ?: return
        trip.setRoutePoint(point)
        trip.reverseGeocode(center.latitude, center.longitude)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                trip.applyReverseGeocodedPlace()
                apply(point, it.places[0])
            }, {})
    }

    /** The place becomes the end's; with both ends set the route search starts. */
    private fun apply(point: RoutePoint, place: DetailedSuggestion) {
        ends[point] = place.location
        field(point).run {
            pauseTextWatching()
            setText(place.name.orEmpty())
            enableTextWatching()
        }
        mapPointButton.visibility = GONE
        adapter.setSuggestions(emptyList())
        val from = ends[RoutePoint.ORIGIN]
        val to = ends[RoutePoint.DESTINATION]
        if (from == null || to == null) {
            field(if (point == RoutePoint.ORIGIN) RoutePoint.DESTINATION else RoutePoint.ORIGIN).focusAndShowKeyboard()
        } else {
            field(point).clearFocus()
            screen.closeAutomaticSearchActivity()
            screen.startAutomaticSearch(AutomaticSearchData(from, to, screen.searchTime.at, screen.searchTime.byValue))
        }
    }
}
