package app.booking

import io.dortatia.connect.data.autocomplete.Place
import io.reactivex.Observable

/**
 * History is newest first. The implementation keeps at most 20 entries and signals every change
 * through getPlacesHistoryUpdates.
 */
interface PlacesHistoryInteractor {

    /**
     * Add a new place to the history.
     */
    fun addToHistory(place: Place)

    /**
     * @return a list of last used places.
     */
    fun getPlacesHistory(): List<Place>

    /**
     * @return an [Observable] which will emit items when the places history is updated.
     */
    fun getPlacesHistoryUpdates(): Observable<Unit>

}
