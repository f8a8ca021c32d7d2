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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.dortatia.connect.mainScreen.features.dalroBex.view.DalroBexLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import routes.adapters.RideCategoryAdapter
import side.SideSession
import stubs.host.Host

/** A signed-in user searches a route through the planner fields and their place suggestions. */
@RunWith(RobolectricTestRunner::class)
class PlannerSearchTest {
    private val backend = Host.startBackend()

    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().run { setDefaultsAsync(emptyMap()); fetchAndActivate() }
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

    @Test fun withTheMultipleRideFlowFlagTheResultsShowByCategory() {
        FirebaseRemoteConfig.getInstance().run { setDefaultsAsync(mapOf("isMultipleRideFlowEnabled" to true)); fetchAndActivate() }
        SideSession.signIn(backend)
        val screen = Host.launch(MainScreenActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.autocompleteRecyclerView)
        fun field(id: Int) = screen.findViewById<PlannerFieldLayout>(id).findViewById<EditText>(R.id.plannerFieldEditText)
        fun pick(id: Int, text: String, place: String) {
            field(id).run { requestFocus(); setText(text) }
            assertTrue(Host.runUntil { Host.texts(list).firstOrNull() == place }).also { list.getChildAt(0).performClick() }
        }
        pick(R.id.originPlannerFieldLayout, "Fahd", "King Fahd Road")
        assertTrue(Host.runUntil { field(R.id.destinationPlannerFieldLayout).isFocused })
        pick(R.id.destinationPlannerFieldLayout, "Park Mall", "Riyadh Park Mall")
        assertTrue(Host.runUntil { screen.currentScreen() == MULTI_RESULT })
        val categories = screen.feature(DalroBexLayout::class.java)!!.findViewById<RecyclerView>(R.id.routesList).adapter as RideCategoryAdapter
        assertTrue(Host.runUntil { categories.currentList.map { it.categoryName } == listOf("Rideshare") })
    }
}
