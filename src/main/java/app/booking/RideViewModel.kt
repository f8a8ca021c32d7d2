package app.booking

import android.location.Location
import io.dortatia.connect.data.autocomplete.BasePlaceListMapper
import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.autocomplete.DetailedSuggestionWrapper
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import io.dortatia.connect.data.geocode.ReverseGeoCodeResponse
import io.dortatia.connect.data.regions.BaseRegionsMapper
import io.dortatia.connect.data.regions.Region
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.data.routes.BaseTicketMapper
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.RouteResults
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.reactivex.Observable

/**
 * State shared across the booking flow: transport mode, route ends, search, route results and
 * selection. The mapX methods convert data models through the given mapper.
 */
interface RideViewModel {

    fun setTransportMode(transportMode: TransportMode?)

    val transportMode: TransportMode?

    fun refreshAutocompleteSession()

    fun hasOrigin(): Boolean

    // Location

    fun reverseGeocode(lat: Double, lng: Double): Observable<ReverseGeoCodeResponse>

    /** True while the origin (not the destination) is being edited. */
    val isEditingOrigin: Boolean

    // Regions

    fun <V : Any> mapRegions(mapper: BaseRegionsMapper<V>, location: Location): Observable<V>

    fun getRegion(position: Int): Observable<Region>

    // Places

    fun <V : Any> mapCurrentPlace(mapper: BasePlaceMapper<V>): V

    /** The destination, mapped synchronously like mapCurrentPlace (the origin). */
    fun <V : Any> mapSelectedPlace(mapper: BasePlaceMapper<V>): V

    /** Every place applied to the origin or destination. */
    fun <V : Any> mapDestinationPlace(mapper: BasePlaceMapper<V>): Observable<V>

    /** The reverse-geocoded place of a map pin. */
    fun <V : Any> mapPlaceSuggestions(mapper: BasePlaceMapper<V>): Observable<V>

    /** The current location, when it becomes the origin. */
    fun <V : Any> getCurrentLocationViewModel(mapper: BasePlaceMapper<V>): Observable<V>

    /** Stores (or with null deletes) the primary tariff id. */
    fun setSelectedPrimaryTariffId(tariffId: String?)

    /**
     * @param text The search string.
     */
    fun searchSuggestions(text: String): Observable<SuggestionListWrapper>

    fun setRoutePoint(routePoint: RoutePoint)

    // Routes


    fun searchRoutes(at: String?, by: String): Observable<RouteResults>

    /**
     * These locations are the connect data type, not the android.location.Location that mapRegions
     * takes.
     */
    fun requestRoutes(
        origin: io.dortatia.connect.data.Location,
        destination: io.dortatia.connect.data.Location,
        tariffs: List<Tariff>
    )

    /** The total number of passengers of the selected tickets (1 when none are set). */
    val selectedPassengerCount: Int


    fun selectPlace(index: Int)


    /**
     * Nullable, so callers must handle a missing duration.
     */
    fun getRouteDuration(position: Int): Long?


    fun bookRoute(position: Int, isCallable: Boolean): Observable<Unit>


    fun getPlaceDetails(position: Int): Observable<DetailedSuggestionWrapper>

    val places: Observable<List<Place>>

    fun <V : Any> mapPlaceList(mapper: BasePlaceListMapper<V>): Observable<V>


    fun observeMaximumPassengers(): Observable<Int>


    fun <V : Any> mapRouteResultsList(mapper: BaseRouteResultsMapper<V>): Observable<V>

    /**
     * Nullable, so callers must handle positions with no route.
     */
    fun getRouteAt(position: Int): Route?


    val currentRoute: Route?


    fun applyReverseGeocodedPlace()


    fun getSelectedAccessibilityOptions(): List<String>

    fun setSelectedAccessibilityOptions(options: List<String>)

    val hasRoutes: Boolean


    fun clearRouteSelection()


    fun resetReverseGeocodedPlace()

    fun resetRoutes()

    /**
     * routeId is an Int here, while selectedRouteIds holds strings.
     */
    fun selectRoute(routeId: Int)

    fun setSelectedRoute(selectedRoute: Route?)

    // Ticket

    fun <V : Any> mapTickets(mapper: BaseTicketMapper<V>): Observable<V>

    // Selected tickets: tariff id to passenger count
    fun setSelectedTickets(tickets: HashMap<String, Int>)
}
