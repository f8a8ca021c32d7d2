package continuedjourneypresenter

import android.content.res.Resources
import app.booking.RideViewModel
import app.dialog.DialogManager
import app.routes.SegmentVerticalModelMapper
import base.BasePresenterImpl
import features.mainscreen.contract.MainScreenSection
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.data.routes.RIDESHARE
import io.dortatia.connect.mainScreen.features.continuedjourney.view.ContinuedJourneyView
import javax.inject.Inject

/**
 * After the ride, the rest of the booked journey: the segments of the current route that follow
 * its rideshare leg, as a vertical timeline, each time the ride is shown. The button closes the panel.
 */
class ContinuedJourneyPresenter @Inject constructor(
    private val view: ContinuedJourneyView,
    private val mainScreenView: MainScreenView,
    dialogManager: DialogManager,
    private val rideViewModel: RideViewModel,
    private val resources: Resources
) : BasePresenterImpl(view, mainScreenView, dialogManager) {

    override fun start() {
        super.start()
        addDisposable(mainScreenView.observeScreen().filter { it == MainScreenSection.RIDING_EXPERIENCE }.subscribe { showRest() })
    }

    private fun showRest() {
        val segments = rideViewModel.currentRoute?.segments.orEmpty()
        val rest = segments.drop(segments.indexOfFirst { it.type == RIDESHARE } + 1)
        if (rest.isEmpty() || rest.size == segments.size) {
            view.hide()
            return
        }
        view.showSegments(SegmentVerticalModelMapper(resources).mapToVerticalModels(rest, false).toMutableList())
    }

    fun onPositiveButtonClicked() {
        view.hide()
        mainScreenView.navigateBack()
    }
}
