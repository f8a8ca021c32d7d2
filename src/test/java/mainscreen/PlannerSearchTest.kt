package mainscreen

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import booking.BookingManager
import cgc.saudi.R
import features.mainscreen.contract.MainScreenSection.*
import io.dortatia.connect.data.autocomplete.BasePlaceListMapper
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldLayout
import io.dortatia.connect.mainScreen.features.routes.view.RouteResultsLayout
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import side.SideSession
import stubs.host.Host

/** A signed-in user searches a route through the planner fields and their place suggestions. */
@RunWith(RobolectricTestRunner::class)
class PlannerSearchTest {
    private val backend = Host.startBackend()

    @After fun tearDown() {
        backend.stop()
        BookingManager.clear()
    }

    @Test fun typedAndPickedPlacesShowTheRoutesAndEmptyTextSearchesNothing() {
        SideSession.signIn(backend)
        val screen = Host.launch(MainScreenActivity::class.java)
        val searches = SideSession.app.applicationComponent.rideViewModel()
            .mapPlaceList(object : BasePlaceListMapper<Int> { override fun mapDataModelToViewModel(data: List<Place>) = data.size }).test()
        val list = screen.findViewById<RecyclerView>(R.id.autocompleteRecyclerView)
        fun field(id: Int) = screen.findViewById<PlannerFieldLayout>(id).findViewById<EditText>(R.id.plannerFieldEditText)
        fun type(id: Int, text: String) = field(id).run { requestFocus(); setText(text) }
        fun pick(text: String) = assertTrue(Host.runUntil { Host.texts(list).firstOrNull() == text }).also { list.getChildAt(0).performClick() }

        type(R.id.originPlannerFieldLayout, "Fahd")
        assertEquals(AUTOCOMPLETE, screen.currentScreen())
        assertTrue(Host.runUntil { list.childCount == 1 })
        type(R.id.originPlannerFieldLayout, "")
        assertTrue(Host.runUntil { list.childCount == 0 })
        searches.assertValues(1)

        type(R.id.originPlannerFieldLayout, "Fahd")
        pick("King Fahd Road")
        assertTrue(Host.runUntil { field(R.id.destinationPlannerFieldLayout).isFocused })
        type(R.id.destinationPlannerFieldLayout, "Park Mall")
        pick("Riyadh Park Mall")
        assertTrue(Host.runUntil { screen.currentScreen() == RESULTS })
        val results = screen.feature(RouteResultsLayout::class.java)!!
        assertTrue(Host.runUntil { Host.texts(results).firstOrNull() == "Rideshare" })
        screen.onBackPressed()
        assertEquals(START, screen.currentScreen())
    }
}
