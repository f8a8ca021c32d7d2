/*
 * Keeps a most-recent-first list of at most 20 places in the Persister and signals each save
 * through a PublishSubject. That signal reaches only subscribers present at the moment of the
 * change.
 */
package app.booking

import persistence.Persister
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.autocomplete.PlaceType
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class PlacesHistoryInteractorImpl(private val persister: Persister) : PlacesHistoryInteractor {

    private val placesHistoryUpdatesSubject = PublishSubject.create<Unit>()

    companion object {
        private const val KEY_PLACES_HISTORY = "place_history_key"
    }

    override fun addToHistory(place: Place) {
        // Only NORMAL or HISTORY places are stored. The caller's place object is itself retagged
        // as HISTORY.
        if (place.type == PlaceType.NORMAL || place.type == PlaceType.HISTORY) {
            place.type = PlaceType.HISTORY
            val placesList = getPlacesHistory().toMutableList()
            // Removing by id first keeps each place once and moves a reused place to the front.
            placesList.removeAll { it.id == place.id }
            placesList.add(0, place)
            // A full list of 20 grows to 21 when a place is added, so the oldest, last entry is
            // dropped.
            if (placesList.size > 20) {
                placesList.removeAt(placesList.lastIndex)
            }
            persister.save(KEY_PLACES_HISTORY, placesList)
            placesHistoryUpdatesSubject.onNext(Unit)
        }
    }

    override fun getPlacesHistory(): List<Place> {
        return persister.getList(KEY_PLACES_HISTORY, DetailedSuggestion::class.java) ?: emptyList()
    }

    override fun getPlacesHistoryUpdates(): Observable<Unit> {
        return placesHistoryUpdatesSubject.hide()
    }

}
