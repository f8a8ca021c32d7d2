/*
 * TripPlanner keeps the state of a trip search in memory: the origin and destination suggestions,
 * the latest autocomplete place list, the cached route list and the passenger count per tariff id.
 * Places enter through searchSuggestions, places or reverseGeocode, and selectPlace,
 * getPlaceDetails or applyReverseGeocodedPlace pass the chosen one to applySuggestion, which fills
 * the origin or the destination according to setRoutePoint. searchRoutes builds a route request
 * from both endpoints, the tickets and the accessibility options, then caches the result so that
 * getRegion, getRouteAt, selectRoute and bookRoute can address routes by index. Observers get
 * results through Rx subjects; the Behavior subjects replay their latest place, while the Publish
 * subjects deliver only later emissions. The selected route, transport mode and primary tariff id
 * live in the persister under fixed keys, so they outlive the in-memory state.
 */
package app.booking

import persistence.UserAccountPersisterHelper
import io.dortatia.connect.analytics.AnalyticsSender
import android.content.ContentValues
import android.location.Location
import android.util.Log

import booking.BookingInteractor
import braintree.BraintreeWrapper
import configuration.BackendConfigurationInteractor
import app.connect.ConnectRepository
import app.analytics.FirebaseAnalyticsWrapper

import io.dortatia.connect.data.autocomplete.BasePlaceListMapper
import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.DetailedSuggestionWrapper
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.autocomplete.PlaceType
import io.dortatia.connect.data.autocomplete.Suggestion
import io.dortatia.connect.data.autocomplete.toDetailedSuggestion
import io.dortatia.connect.data.geocode.ReverseGeoCodeResponse
import io.dortatia.connect.data.payments.BraintreePreparatoryData
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.payments.PreparatoryDataRequest
import io.dortatia.connect.data.payments.isBraintreeProcessor
import io.dortatia.connect.data.regions.BaseRegionsMapper
import io.dortatia.connect.data.regions.Region
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.data.routes.BaseTicketMapper
import io.dortatia.connect.data.routes.CallProvider
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.RouteProperties
import io.dortatia.connect.data.routes.RouteResults
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.data.routes.TariffsWrapper
import io.dortatia.connect.data.routes.isRideshare
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode

import java.util.UUID

import app.location.CurrentLocationInteractor

import app.api.ApiClient

import app.payments.PaymentRepository

import persistence.Persister

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject


/**
 * A new instance starts with no origin, destination, routes or tickets, but it reads whatever
 * route, mode and primary tariff id are already persisted.
 */
class TripPlanner(
    private val passengerApi: ApiClient,
    private val connectApi: ConnectRepository,
    private val defaultPlacesInteractor: PlacesViewModel,
    private val placesHistoryInteractor: PlacesHistoryInteractor,
    private val backendConfigurationInteractor: BackendConfigurationInteractor,
    private val bookingInteractor: BookingInteractor,
    private val currentLocationInteractor: CurrentLocationInteractor,
    private val paymentsInteractor: PaymentRepository,
    private val braintreeWrapper: BraintreeWrapper,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val analyticsSender: AnalyticsSender,
    private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper,
    private val persister: Persister
) :
    RideViewModel {
    /**
     * Both endpoints stay null until a suggestion or requestRoutes sets them; searchRoutes returns
     * an error while either one is null, and hasRoutes checks both.
     */
    private var originSuggestion: DetailedSuggestion? = null
    private var destinationSuggestion: DetailedSuggestion? = null
    /**
     * Reading this before it has been assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var reverseGeoCodedPlace: DetailedSuggestion
    /**
     * Assigned in init, so it is set before any method runs; the same token goes with every search
     * and detail request until refreshAutocompleteSession replaces it.
     */
    private lateinit var autocompleteSessionToken: String
    private var searchQuery: String = ""
    /**
     * Decides which endpoint applySuggestion writes; it starts as ORIGIN.
     */
    private var selectedPlaceType: RoutePoint = RoutePoint.ORIGIN
    /**
     * Maps tariff id to passenger count, for example {"a": 2, "b": 1}, which gives
     * selectedPassengerCount 3.
     */
    private var selectedTickets: HashMap<String, Int> = hashMapOf()
    /**
     * clearRouteSelection and resetRoutes restore this from the backend configuration, or set it
     * to empty when that returns null.
     */
    private var bookableAccessibilityOptions = listOf<String>()
    private val placeListSubject: Subject<List<Place>> = PublishSubject.create()
    /**
     * Receives every suggestion that applySuggestion applies, whether it became the origin or the
     * destination.
     */
    private val originSubject: Subject<Place> = BehaviorSubject.create()
    /**
     * Behavior subjects hand their latest place to new subscribers at once.
     */
    private val currentLocationSubject: Subject<Place> = BehaviorSubject.create()
    private val reverseGeoCodedSubject: Subject<Place> = BehaviorSubject.create()
    /**
     * Publish subjects give subscribers only the emissions made after they subscribe.
     */
    private val routeResultsSubject: Subject<RouteResults> = PublishSubject.create()
    private val tariffsSubject: Subject<TariffsWrapper> = PublishSubject.create()
    private val maximumPassengersSubject: Subject<Int> = PublishSubject.create()
    private var placeList: List<Place> = emptyList()
    private var routes: List<Route> = emptyList()

    init {
        refreshAutocompleteSession()
    }

    /**
     * Reads the route that setSelectedRoute or selectRoute last persisted, or null after it was
     * deleted.
     */
    override val currentRoute: Route?
        get() {
            return persister.get("selected_intermodal_route", Route::class.java)
        }

    /**
     * Maps the destination, which may still be null; the mapper decides how null is shown.
     */
    override fun <V : Any> mapSelectedPlace(mapper: BasePlaceMapper<V>) =
        mapper.mapDataModelToViewModel(destinationSuggestion)

    override fun getSelectedAccessibilityOptions(): List<String> = bookableAccessibilityOptions

    fun getSelectedPlaceType(): RoutePoint = selectedPlaceType

    /**
     * Only when the default current location has type CURRENT_LOCATION does it become the origin
     * and get pushed to currentLocationSubject; the destination, routes and tickets stay
     * untouched.
     */
    override fun clearRouteSelection() {
        setSelectedAccessibilityOptions(backendConfigurationInteractor.getBookableAccessibilityOptions() ?: emptyList())
        defaultPlacesInteractor.getCurrentLocation().apply {
            if (type == PlaceType.CURRENT_LOCATION) {
                originSuggestion = this
                currentLocationSubject.onNext(this)
            }
        }
    }


    /**
     * A null mode returns early, so the previously persisted mode remains.
     */
    override fun setTransportMode(mode: TransportMode?) {
        val transportModeNonNull = mode ?: return

        persister.save("selected_mode", transportModeNonNull)
    }


    override fun <V : Any> mapPlaceSuggestions(mapper: BasePlaceMapper<V>) =
        reverseGeoCodedSubject.map { mapper.mapDataModelToViewModel(it) }

    val selectedPrimaryTariffId: String?
        get() {
            return persister.get(
                "selected_primary_tariff_id",
                String::class.java
            )
        }

    /**
     * The index points into the routes cached by the last searchRoutes. The tariff and
     * passenger-limit side effects run in doAfterNext, so they happen only when someone subscribes
     * and only after the subscriber has received the region.
     */
    override fun getRegion(position: Int): Observable<Region> {
        val properties = routes.getOrNull(position)?.properties
        val regionId = properties?.regionId

        return if (properties != null && regionId != null) {
            passengerApi.getRegion(regionId)
                .subscribeOn(Schedulers.io())
                .doAfterNext { region ->

                    tariffsSubject.onNext(
                        TariffsWrapper(
                            region.tariffs,
                            getTariffsForRegion(properties, region),
                            region.tariffCategories
                        )
                    )
                    // The maximum passengers per booking for this region, read by observeMaximumPassengers.
                    maximumPassengersSubject.onNext(region.operatingParameters.maximumPassengersPerBooking)
                }
        } else {
            // An out-of-range index, missing properties or a missing regionId all end up here.
            Observable.error(RuntimeException("Route properties or regionId was null or index was invalid"))
        }
    }

    fun getSelectedTickets() =
        selectedTickets

    /**
     * An out-of-range index does nothing. Plain Suggestion entries are converted to
     * DetailedSuggestion before they are applied.
     */
    override fun selectPlace(index: Int) {
        placeList.getOrNull(index)?.apply {
            applySuggestion(if (this is Suggestion) this.toDetailedSuggestion() else this as DetailedSuggestion)
        }
    }

    /**
     * Returns null when the index is out of range or any link in the chain is null.
     */
    override fun getRouteDuration(index: Int): Long? {
        return getRouteAt(index)?.properties?.processingTime?.time
    }

    override fun <V : Any> mapCurrentPlace(mapper: BasePlaceMapper<V>): V =
        mapper.mapDataModelToViewModel(originSuggestion)

    override fun hasOrigin() = originSuggestion != null

    override fun setSelectedAccessibilityOptions(options: List<String>) {
        bookableAccessibilityOptions = options
    }

    override val isEditingOrigin: Boolean
        get() = getSelectedPlaceType() == RoutePoint.ORIGIN

    override fun <V : Any> getCurrentLocationViewModel(mapper: BasePlaceMapper<V>): Observable<V> =
        currentLocationSubject.map { mapper.mapDataModelToViewModel(it) }

    /**
     * Clears only the in-memory search state; the persisted route, mode and primary tariff id
     * survive.
     */
    override fun resetRoutes() {
        setSelectedAccessibilityOptions(backendConfigurationInteractor.getBookableAccessibilityOptions() ?: emptyList())
        originSuggestion = null
        destinationSuggestion = null
        placeList = emptyList()
        routes = emptyList()
        selectedTickets.clear()
    }

    /**
     * Before building the request, the primary tariff gets a default of one passenger, and when
     * the processor reads "paymentscreen" the tickets are replaced by those held in
     * braintreeWrapper; an exception there is only logged, and the current tickets are used.
     */
    override fun searchRoutes(at: String?, by: String): Observable<RouteResults> {
        var selectedProcessor = ""
        braintreeWrapper.getSelectedProcessor().apply {
            selectedProcessor = this
        }
        val primaryTariffId = selectedPrimaryTariffId
        // With primary id "x" and no tickets, this gives {"x": 1}; an existing {"x": 3} stays
        // unchanged.
        if (selectedTickets[primaryTariffId] == null && primaryTariffId != null) {
            selectedTickets[primaryTariffId] = 1
        }
        try {
            if (selectedProcessor == "paymentscreen") {
                this.setSelectedTickets(braintreeWrapper.getSelectedTickets())
            }
        }catch (e: Exception){
            Log.d(ContentValues.TAG, "the error is : " + e.message)
        }


        // Each key is wrapped for the request and its count kept, so tariff "7" with count 2
        // becomes "options[rideshare[tariffs[7]]]" -> 2. The lambda pushes the tickets to
        // braintreeWrapper once per entry, and never when the map is empty.
        val renderedTickets = selectedTickets.mapKeys { entry ->
            println("MAPKEYS: ${entry.key}")
            braintreeWrapper.setSelectedTickets(selectedTickets)
            "options[rideshare[tariffs[${entry.key}]]]"
        }

        // Each option becomes a key with value 1, so "opt" gives
        // "options[rideshare[bookable_accessibility_options[opt]]]" -> 1.
        val bookableAccessibilities =
            bookableAccessibilityOptions.associateBy({ "options[rideshare[bookable_accessibility_options[$it]]]" }, { 1 })

        // A missing endpoint is recorded and braintreeWrapper is reset, and the caller gets an
        // error observable rather than a thrown exception.
        val tripResults = if (originSuggestion == null || destinationSuggestion == null) {
            RuntimeException("Origin or Destination was null when requesting routes").apply {
                firebaseAnalyticsWrapper.recordException(this)
                braintreeWrapper.reset()
            }.let {
                Observable.error<RouteResults>(it)
            }
        } else {
            val fromLat = requireNotNull(originSuggestion).location.lat
            val fromLng = requireNotNull(originSuggestion).location.lng
            val toLat = requireNotNull(destinationSuggestion).location.lat
            val toLng = requireNotNull(destinationSuggestion).location.lng

            // Null when there is no active payment method.
            val paymentProcessorName =
                paymentsInteractor.getActivePaymentMethod()?.type

            // Analytics go out when searchRoutes is called, even if the returned observable is
            // never subscribed.
            analyticsSender.sendRouteRequest(fromLat, fromLng, toLat, toLng)
            if (bookableAccessibilityOptions.isNotEmpty()) {
                analyticsSender.sendAccessibilityOptions(bookableAccessibilityOptions)
            }

            // The network call runs on the io scheduler only once the result is subscribed.
            connectApi.getRoutes(
                fromLat,
                fromLng,
                toLat,
                toLng,
                requireNotNull(originSuggestion).location.address,
                requireNotNull(destinationSuggestion).location.address,
                requireNotNull(originSuggestion).location.name,
                requireNotNull(destinationSuggestion).location.name,
                at,
                by,

                    renderedTickets,
                bookableAccessibilities,
                paymentProcessorName
            ).subscribeOn(Schedulers.io())
                .flatMap { filterRideshareRoutes(it, at, by) }
                .doOnError {
                    // On failure the route cache is emptied and an empty RouteResults is emitted,
                    // so list observers clear and index-based calls find no route.
                    routes = emptyList()
                    routeResultsSubject.onNext(RouteResults())
                    braintreeWrapper.reset()
                }
                .doAfterNext { routeResults ->
                    println("ROUTE DATA: ${routeResults.routes}")
                    // Index-based calls such as getRegion, getRouteAt and bookRoute read
                    // this cached list.
                    routes = routeResults.routes
                    routeResultsSubject.onNext(routeResults)
                    braintreeWrapper.reset()
                }

        }

        return tripResults
    }

    /**
     * When the retry fires, the observable from the new searchRoutes call replaces the original
     * results in the stream, so the first results are never cached or emitted.
     */
    private fun filterRideshareRoutes(
        routeResults: RouteResults,
        at: String?,
        by: String
    ): Observable<RouteResults> {

        braintreeWrapper.reset()
        // A DRT074 error on the rideshare route drops the tariff selection and requests the routes again
        routeResults.routes.firstOrNull { route -> route.isRideshare() }
            ?.errors?.firstOrNull { error -> error.code == "DRT074" }
            ?.let {

                braintreeWrapper.getSelectedProcessor()
                // Clearing the persisted primary tariff id means the retried search does not
                // re-add the default primary ticket.
                setSelectedPrimaryTariffId(null)
                setSelectedTickets(hashMapOf())
                return searchRoutes(at, by)
            }
        return Observable.just(routeResults)
    }

    /**
     * Each read builds a new observable; its emission replaces placeList, so later selectPlace
     * indexes refer to these default places.
     */
    override val places: Observable<List<Place>>
        get() =
            defaultPlacesInteractor.getDefaultPlaces()
                .subscribeOn(Schedulers.io())
                .doAfterNext {
                    placeList = it
                    placeListSubject.onNext(placeList)
                }

    /**
     * With no tickets the count is 1; otherwise it is the sum, for example {"a": 2, "b": 1} gives
     * 3.
     */
    override val selectedPassengerCount: Int
        get() =
            if (selectedTickets.isNotEmpty()) selectedTickets.values.sum() else 1

    override fun <V : Any> mapPlaceList(mapper: BasePlaceListMapper<V>): Observable<V> =
        placeListSubject.map { mapper.mapDataModelToViewModel(it) }

    /**
     * Only the first place of the response is kept and replayed to suggestion observers; it is not
     * applied as an endpoint until applyReverseGeocodedPlace is called.
     */
    override fun reverseGeocode(lat: Double, lng: Double): Observable<ReverseGeoCodeResponse> =
        connectApi.reverseGeocode(lat, lng)
            .subscribeOn(Schedulers.io())
            .doAfterNext {
                reverseGeoCodedPlace = it.places[0] as DetailedSuggestion
                reverseGeoCodedSubject.onNext(reverseGeoCodedPlace)
            }


    /**
     * A null route deletes the stored key, so currentRoute then returns null.
     */
    override fun setSelectedRoute(route: Route?) {
        if (route != null) {
            persister.save("selected_intermodal_route", route)
        } else {
            persister.delete("selected_intermodal_route")
        }
    }

    /**
     * The regions come from the backend configuration for the given location; only the regions
     * list of each result is mapped.
     */
    override fun <V : Any> mapRegions(mapper: BaseRegionsMapper<V>, location: Location) =
        backendConfigurationInteractor.getRegions(location).map { mapper.mapDataModelToViewModel(it.regions) }

    override fun applyReverseGeocodedPlace() {
        // reverseGeoCodedPlace is lateinit. reverseGeocode or resetReverseGeocodedPlace must have set it
        // before this call.
        applySuggestion(reverseGeoCodedPlace)
    }

    /**
     * The index points into the cached routes. With isCallable the booking object of the cached
     * route is changed in place, so the call provider stays on it for later calls. Without an
     * active payment method, or with a non-Braintree one, the booking is sent directly. For
     * Braintree the chain fetches a client token, collects device data, uploads it for the current
     * user and payment method, and only then books; an error at any step ends the stream before
     * booking.
     */
    override fun bookRoute(index: Int, isCallable: Boolean): Observable<Unit> {
        //Checking that we have a trip in cache and that it has a bookingObject on it's properties
        val booking = routes.getOrNull(index)?.properties?.bookingObject

        if (booking == null) return Observable.error(RuntimeException("Route properties or bookingObject was null or index was invalid"));

        Log.d(ContentValues.TAG, "isCallable : $isCallable")
        if (isCallable)
            booking.callableAt = listOf(CallProvider("twilio"))

        //simply getting our selected Payment Method
        val paymentMethod: PaymentMethod = paymentsInteractor.getActivePaymentMethod()
            ?: return bookingInteractor.book(booking)

        if (paymentMethod.isBraintreeProcessor)
            return paymentsInteractor
                .requestPaymentProviderTokens("braintree")
                .doOnNext { token ->
                    braintreeWrapper.setClientToken(token.tokens.clientToken)
                }
                .flatMap { braintreeWrapper.collectDeviceData() }
                .flatMap {
                    val deviceData = BraintreePreparatoryData(it)

                    val preparatoryDataRequest = PreparatoryDataRequest(deviceData)
                    Log.d(ContentValues.TAG, "The Booking request is : $preparatoryDataRequest")

                    passengerApi.updatePreparatoryData(
                        preparatoryDataRequest,
                        paymentMethod.id,
                        userAccountPersisterHelper.getCurrentUserId()
                    ).subscribeOn(Schedulers.io())
                }
                .flatMap { bookingInteractor.book(booking) }
        else
            return bookingInteractor.book(booking)
    }


    /**
     * Sets both endpoints from raw locations and the tickets from the tariffs but does not fetch
     * anything; searchRoutes must follow. Tariffs with id t1 count 2 and id t2 count 1 become {t1:
     * 2, t2: 1}; for a duplicate id the last one wins.
     */
    override fun requestRoutes(
        from: io.dortatia.connect.data.Location,
        to: io.dortatia.connect.data.Location,
        tariffs: List<Tariff>
    ) {
        originSuggestion = DetailedSuggestion(location = from)
        destinationSuggestion = DetailedSuggestion(location = to)

        braintreeWrapper.getSelectedProcessor()
        setSelectedTickets(tariffs.map { it.id to it.passengerCount }.toMap(HashMap()))
    }

    /**
     * The details request uses the current session token and applies the returned place as origin
     * or destination on emission; an out-of-range index gives an error observable.
     */
    override fun getPlaceDetails(index: Int): Observable<DetailedSuggestionWrapper> =
        placeList.getOrNull(index)?.let {
            connectApi.getDetailedSuggestion(it.provider, it.id, autocompleteSessionToken)
                .subscribeOn(Schedulers.io())
                .doAfterNext {
                    applySuggestion(it.place)
                }
        } ?: Observable.error(RuntimeException("The index does not exist in the place list"))

    /**
     * Replaces the reverse-geocoded place with the default current location and replays it to
     * suggestion observers.
     */
    override fun resetReverseGeocodedPlace() {
        reverseGeoCodedPlace = defaultPlacesInteractor.getCurrentLocation()
        reverseGeoCodedSubject.onNext(reverseGeoCodedPlace)
    }

    override fun <V : Any> mapRouteResultsList(mapper: BaseRouteResultsMapper<V>): Observable<V> =
        routeResultsSubject.map { mapper.mapDataModelToViewModel(it) }

    override val transportMode: TransportMode?
        get() {
            return persister.get(
                "selected_mode",
                TransportMode::class.java)
        }

    /**
     * A new random UUID starts a new autocomplete session.
     */
    override fun refreshAutocompleteSession() {
        autocompleteSessionToken = UUID.randomUUID().toString()
    }

    /**
     * hide() exposes only the Observable, so callers cannot push values into the subject.
     */
    override fun observeMaximumPassengers() = maximumPassengersSubject.hide()


    override fun setRoutePoint(type: RoutePoint) {
        selectedPlaceType = type
    }

    /**
     * Maps from originSubject, which carries every applied suggestion, not only destinations.
     */
    override fun <V : Any> mapDestinationPlace(mapper: BasePlaceMapper<V>) =
        originSubject.map { mapper.mapDataModelToViewModel(it) }

    override fun <V : Any> mapTickets(mapper: BaseTicketMapper<V>): Observable<V> =
        tariffsSubject.map { mapper.mapDataModelToViewModel(it) }

    /**
     * A null tariff deletes the stored key, so selectedPrimaryTariffId then returns null.
     */
    override fun setSelectedPrimaryTariffId(tariff: String?) {
        if (tariff != null)
            persister.save("selected_primary_tariff_id", tariff)
        else
            persister.delete("selected_primary_tariff_id")
    }

    /**
     * The given map is kept by reference, so later changes by searchRoutes or resetRoutes also
     * change the caller's map.
     */
    override fun setSelectedTickets(tickets: HashMap<String, Int>) {
        selectedTickets = tickets
    }

    /**
     * True when both endpoints are set; it does not tell whether any routes were fetched.
     */
    override val hasRoutes: Boolean
        get() = hasOrigin() && destinationSuggestion != null

    /**
     * An out-of-range index yields null, which deletes the persisted route.
     */
    override fun selectRoute(index: Int) {
        setSelectedRoute(getRouteAt(index))
    }

    /**
     * Searches near the last known location when there is one, otherwise without a location; both
     * use the current session token.
     */
    override fun searchSuggestions(text: String) =
        (currentLocationInteractor.getLastKnownLocation()
            ?.let {
                connectApi.searchSuggestionsNear(text, it, autocompleteSessionToken)
            } ?: connectApi.searchSuggestions(text, autocompleteSessionToken))
                .subscribeOn(Schedulers.io())
                .doAfterNext {
                    // selectPlace and getPlaceDetails index into this latest list.
                    placeList = it.suggestions
                    placeListSubject.onNext(placeList)
                }


    /**
     * Returns null for an index outside the cached list.
     */
    override fun getRouteAt(index: Int): Route? {
        return routes.getOrNull(index)
    }

    /**
     * Every call records the suggestion in history and emits it on originSubject; a RoutePoint
     * other than ORIGIN or DESTINATION changes neither endpoint.
     */
    private fun applySuggestion(suggestion: DetailedSuggestion) {
        when (getSelectedPlaceType()) {
            RoutePoint.ORIGIN -> originSuggestion = suggestion
            RoutePoint.DESTINATION -> destinationSuggestion = suggestion
            else -> Unit
        }
        placesHistoryInteractor.addToHistory(suggestion)
        originSubject.onNext(suggestion)
    }

    /**
     * The route's own selectedTariffs win when they are non-empty. Otherwise the selected tickets
     * are matched against the region's tariffs and their counts written onto those tariff objects;
     * ids the region lacks are dropped, so {"a": 2, "z": 1} against tariffs a and b gives [a with
     * count 2]. With no tickets, a single tariff is chosen by payment method.
     */
    private fun getTariffsForRegion(properties: RouteProperties, region: Region): List<Tariff> {
        return properties.selectedTariffs?.takeIf { it.isNotEmpty() }
            ?: mutableListOf<Tariff>().apply {
                if (selectedTickets.isNotEmpty()) {
                    selectedTickets.forEach { selected ->
                        region.tariffs.find { it.id == selected.key }?.let {
                            it.passengerCount = selected.value
                            add(it)
                        }
                    }
                } else {
                    val paymentMethod: PaymentMethod? = paymentsInteractor.getActivePaymentMethod()
                    // The first region tariff is the fallback when no payment type is known or no
                    // tariff lists it.
                    val tariff =
                        paymentMethod?.type?.let { paymentMethodType ->
                            region.tariffs.firstOrNull {
                                it.supportedPaymentMethodTypes?.contains(
                                    paymentMethodType
                                ) == true
                            }
                        }
                            ?: region.tariffs.first()
                    // This branch runs only when selectedTickets is empty, so selectedPassengerCount yields
                    // 1 here and the chosen tariff always gets one passenger.
                    tariff.passengerCount = selectedPassengerCount
                    add(tariff)
                }
            }
    }
}
