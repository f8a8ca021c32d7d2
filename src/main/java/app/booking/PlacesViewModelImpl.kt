/*
 * Builds the default place list for searching: a current-location entry, a set-from-map entry,
 * then the stored history, pushed through a BehaviorSubject. The init block subscribes to
 * location-setting changes and history updates. currentLocationPlace is lateinit and first set by
 * the settings stream, so that stream must emit before the list is built or the location is read.
 * While location is enabled, one fix is reverse-geocoded, replaces the placeholder, republishes
 * the list and reaches mapPlaces subscribers. onDestroy disposes these subscriptions and any
 * pending lookup.
 */
package app.booking

import android.util.Log
import app.connect.ConnectRepository
import app.location.CurrentLocationInteractor
import app.location.LocationSettingsManager
import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.autocomplete.PlaceType
import io.dortatia.connect.data.autocomplete.Suggestion
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class PlacesViewModelImpl(
    private val connectApi: ConnectRepository,
    private val locationSettingsManager: LocationSettingsManager,
    private val currentLocationInteractor: CurrentLocationInteractor,
    private val placesHistoryInteractor: PlacesHistoryInteractor
) : PlacesViewModel {

    companion object {
        private val TAG = PlacesViewModelImpl::class.java.simpleName
    }

    private val defaultPlacesSubject = BehaviorSubject.create<List<Place>>()
    private val currentLocationSubject = PublishSubject.create<Place>()

    /**
     * This starts disposed, so the first lookup has nothing to cancel. It holds only the latest
     * lookup.
     */
    private var locationDisposable: Disposable = Disposables.disposed()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Every assignment stores a DetailedSuggestion, whether a loading placeholder, a no-permission
     * placeholder or a geocoded place, so the cast in getCurrentLocation holds.
     */
    private lateinit var currentLocationPlace: Place

    init {
        observeLocationServices()
        observePlacesHistory()
    }

    private fun observePlacesHistory() {
        compositeDisposable.add(placesHistoryInteractor.getPlacesHistoryUpdates().subscribe {
            emitPlaces()
        })
    }

    private fun observeLocationServices() {
        compositeDisposable.add(locationSettingsManager.observeLocationEnabled().subscribe { isLocationServicesOn ->
            if (isLocationServicesOn) {
                currentLocationPlace = DetailedSuggestion(
                    type = PlaceType.CURRENT_LOCATION_LOADING
                )
                emitPlaces()
                // The placeholder is emitted first, so the list shows a loading entry until the
                // lookup resolves.
                subscribeToCurrentLocation()
            } else {
                // A lookup still pending would overwrite the placeholder with a resolved location.
                locationDisposable.dispose()
                currentLocationPlace = DetailedSuggestion(
                    type = PlaceType.CURRENT_LOCATION_NO_PERMISSION
                )
                emitPlaces()
            }
        })
    }

    private fun subscribeToCurrentLocation() {
        // Any earlier lookup is cancelled, so only one reverse-geocode can set the location at a
        // time.
        if (!locationDisposable.isDisposed) {
            locationDisposable.dispose()
        }
        // take(1) ends the chain after the first geocoded response, so each call gives at most one
        // update. refreshLocationIfEnabled starts a new one.
        locationDisposable = currentLocationInteractor.observeCurrentLocation()
            .flatMap { connectApi.reverseGeocode(it.latitude, it.longitude).subscribeOn(Schedulers.io()) }
            .take(1)
            .subscribe({
                // The first geocoded place is used and retagged as CURRENT_LOCATION.
                currentLocationPlace = it.places[0] as DetailedSuggestion
                currentLocationPlace.type = PlaceType.CURRENT_LOCATION
                emitPlaces()
                // Only resolved locations go through this subject; placeholders never do.
                currentLocationSubject.onNext(currentLocationPlace)
            },{
                Log.d(TAG, "Error getting current location updates: ", it)
            })
    }

    private fun createSetFromMapSuggestion(): Place {
        return Suggestion(
            type = PlaceType.SET_FROM_MAP
        )
    }

    private fun emitPlaces() {
        // The order is fixed: current location at index 0, set-from-map at 1, then the history.
        // For example, three history places give a list of five.
        val list = mutableListOf(currentLocationPlace, createSetFromMapSuggestion())
        val placesHistory = placesHistoryInteractor.getPlacesHistory()
        list.addAll(placesHistory)
        defaultPlacesSubject.onNext(list)
    }

    override fun <V> mapPlaces(mapper: BasePlaceMapper<V>): Observable<V> {
        // This is a PublishSubject, so subscribers get only locations resolved after they
        // subscribe.
        return currentLocationSubject.map { mapper.mapDataModelToViewModel(it) }
    }

    override fun refreshLocationIfEnabled() {
        // The setting is checked now, without waiting for the observed stream.
        if (locationSettingsManager.isLocationEnabled()) {
            subscribeToCurrentLocation()
        }
    }

    override fun getCurrentLocation(): DetailedSuggestion {
        return currentLocationPlace as DetailedSuggestion
    }

    override fun getDefaultPlaces(): Observable<List<Place>> {
        // hide() stops callers from pushing into the subject. It replays the latest list, so the
        // one emitted during init reaches later subscribers.
        return defaultPlacesSubject.hide()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        // The lookup is held outside the composite, so it is disposed separately.
        locationDisposable.dispose()
    }
}
