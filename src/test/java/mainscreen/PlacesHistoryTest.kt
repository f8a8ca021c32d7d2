/*
 * Drives the places history over a real Persister, backed by Robolectric shared preferences and
 * Gson. The single test checks newest-first order, moving a repeat to the top, the cap of twenty,
 * the stored type and the updates stream.
 */
package mainscreen

import android.content.Context
import app.booking.PlacesHistoryInteractorImpl
import com.google.gson.Gson
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.PlaceType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import persistence.Persister

@RunWith(RobolectricTestRunner::class)
class PlacesHistoryTest {
    private val history = PlacesHistoryInteractorImpl(Persister(
        RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE), Gson()))

    @Test fun newestFirstRepeatsMoveUpAtMostTwenty() {
        // Subscribing before any add counts every emission caused by the 23 calls below.
        val updates = history.getPlacesHistoryUpdates().test()
        (1..21).forEach { history.addToHistory(DetailedSuggestion(id = "p$it", name = "Place $it")) }
        history.addToHistory(DetailedSuggestion(id = "p5"))
        history.addToHistory(DetailedSuggestion(id = "here", type = PlaceType.CURRENT_LOCATION))

        val ids = history.getPlacesHistory().map { it.id }
        assertEquals(20, ids.size)
        assertEquals(listOf("p5", "p21", "p20"), ids.take(3))
        // After the cap, p1 is dropped and p5 moves up: p5, then p21 down to p6 (16), then p4, p3
        // and p2 make 20.
        assertEquals("p2", ids.last())
        // The entry is stored as HISTORY even though it was added with the suggestion's default
        // type.
        assertEquals(PlaceType.HISTORY, history.getPlacesHistory().first().type)
        updates.assertValueCount(22)
    }
}
