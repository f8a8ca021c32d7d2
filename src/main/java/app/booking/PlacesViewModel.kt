package app.booking

import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.Place
import io.reactivex.Observable

/**
 * Default places are the current-location entry, a set-from-map entry, then history. Call
 * onDestroy when done, or the implementation's subscriptions stay alive.
 */
interface PlacesViewModel {

    /**
     * @return an [Observable] which emits a default list of places.
     */
    fun getDefaultPlaces(): Observable<List<Place>>

    /**
     * @return an [Observable] which will emit when the current location is refreshed.
     */
    fun <V> mapPlaces(mapper: BasePlaceMapper<V>) : Observable<V>

    /**
     * If location permissions are already enabled, update the current location.
     */
    fun refreshLocationIfEnabled()

    /**
     * @return the current location, or a placeholder while it is loading or unavailable.
     */
    fun getCurrentLocation(): DetailedSuggestion

    /**
     * This method should be called before the object is destroyed.
     */
    fun onDestroy()
}
