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

    fun getTransportMode(): TransportMode?

    fun refreshTransportModes()

    fun isTransportModeSet(): Boolean

    // Location

    fun reverseGeocode(lat: Double, lng: Double): Observable<ReverseGeoCodeResponse>

    fun isLocationEnabled(): Boolean

    // Regions

    fun <V> mapRegions(mapper: BaseRegionsMapper<V>, location: Location): Observable<V>

    fun getRegion(position: Int): Observable<Region>

    // Places

    fun <V> mapCurrentPlace(mapper: BasePlaceMapper<V>): V

    /**
     * Unlike mapDestinationPlace, the origin and current place are mapped synchronously and
     * returned directly.
     */
    fun <V> mapOriginPlace(mapper: BasePlaceMapper<V>): V

    fun <V> mapDestinationPlace(mapper: BasePlaceMapper<V>): Observable<V>

    fun <V> mapOriginPlaceUpdates(mapper: BasePlaceMapper<V>): Observable<V>

    fun <V> mapCurrentPlaceUpdates(mapper: BasePlaceMapper<V>): Observable<V>

    fun setSearchText(searchText: String?)

    /**
     * @param text The search string.
     */
    fun searchPlaces(text: String): Observable<SuggestionListWrapper>

    fun setRoutePoint(routePoint: RoutePoint)

    // Routes


    fun requestRoutes(at: String?, by: String): Observable<RouteResults>

    /**
     * These locations are the connect data type, not the android.location.Location that mapRegions
     * takes.
     */
    fun setRouteTariffs(
        origin: io.dortatia.connect.data.Location,
        destination: io.dortatia.connect.data.Location,
        tariffs: List<Tariff>
    )

    /**
     * Get current selected index.

     * @return index of the selected route.
     */
    fun getSelectedIndex(): Int


    fun setSelectedIndex(selected: Int)


    /**
     * Nullable, so callers must handle a missing duration.
     */
    fun getRouteDuration(position: Int): Long?


    fun updateRouteCallable(position: Int, isCallable: Boolean): Observable<Unit>


    fun getRouteDetails(position: Int): Observable<DetailedSuggestionWrapper>

    fun getRoutePlaces(): Observable<List<Place>>

    fun <V> mapPlaceList(mapper: BasePlaceListMapper<V>): Observable<V>


    fun getRouteCount(): Observable<Int>


    fun <V> mapRouteResultsList(mapper: BaseRouteResultsMapper<V>): Observable<V>

    /**
     * Nullable, so callers must handle positions with no route.
     */
    fun getRouteAt(position: Int): Route?


    fun getSelectedRoute(): Route?


    fun clearSearch()


    var selectedRouteIds: List<String>

    fun hasRoutes(): Boolean


    fun clearRouteSelection()


    fun clearRouteResults()

    fun reset()

    /**
     * routeId is an Int here, while selectedRouteIds holds strings.
     */
    fun selectRoute(routeId: Int)

    fun setSelectedRoute(selectedRoute: Route?)

    // Ticket

    fun <V> mapTickets(mapper: BaseTicketMapper<V>): Observable<V>

    // Filters
    fun setFilters(filters: HashMap<String, Int>)
}
