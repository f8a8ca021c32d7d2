package presenter

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.view.MotionEvent
import app.booking.FeedbackStorage
import app.dialog.DialogManager
import app.ride.RideInteractor
import app.ride.RideModelMapper
import base.BasePresenterImpl
import cgc.saudi.R
import features.mainscreen.contract.MainScreenSection
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.mainScreen.features.ride.model.BookingStatus
import io.dortatia.connect.mainScreen.features.ride.view.RideView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import route.display.BottomSheetState
import javax.inject.Inject

/**
 * The live ride sheet: follows the current ride (polled) and shows it as requested, booked
 * (waiting for pickup), on board (going to drop-off); a ride that ends or is cancelled leaves the
 * sheet, and a finished booking is kept for the feedback card. The ride is followed while the
 * riding section is on screen.
 */
class RidePresenter @Inject constructor(
    private val view: RideView,
    private val mainScreenView: MainScreenView,
    private val dialogManager: DialogManager,
    private val rideInteractor: RideInteractor,
    private val rideModelMapper: RideModelMapper,
    private val feedbackStorage: FeedbackStorage,
    private val resources: Resources
) : BasePresenterImpl(view, mainScreenView, dialogManager) {

    private var rideSubscription: Disposable? = null
    /** The sheet's pull as it last scrolled, which it keeps while another section shows. */
    private var scroll = 0

    fun attach() {
        start()
    }

    override fun start() {
        super.start()
        addDisposable(mainScreenView.observeScreen().subscribe { section ->
            rideSubscription?.dispose()
            if (section == MainScreenSection.RIDING_EXPERIENCE) {
                onScrollChanged(scroll) // the map is padded for the sheet as it is
                view.setDriveCallVisible(false) // until this ride says its driver can be called
                follow()
            }
        })
    }

    private fun follow() {
        if (!rideInteractor.hasCurrentRide()) return
        rideSubscription = rideInteractor.observeCurrentRide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showRide(it) }, { /* followed again the next time the riding section shows */ })
            .also { addDisposable(it) }
    }

    private fun showRide(ride: BookedRide) {
        val model = rideModelMapper.createRideModel(ride)
        if (rideInteractor.endIfOver(ride, model.status, feedbackStorage)) {
            leaveRide()
            return
        }
        view.showRide(model)
        when (model.status) {
            BookingStatus.WAITING_FOR_PICKUP -> {
                view.showBookedRide()
                view.setDriveCallVisible(model.driverCall != null)
            }
            BookingStatus.GOING_TO_DROPOFF -> view.showDropoff()
            else -> view.showRequestingRide()
        }
    }

    private fun leaveRide() {
        rideSubscription?.dispose()
        rideInteractor.clearCurrentRide()
        mainScreenView.navigateBack()
        mainScreenView.clearResults() // a ride booked from the results leaves to the start
    }

    /** A touch on the peek area reaches the map, and the map touch area, whose click at the gesture's end collapses the sheet. */
    fun onTouch(event: MotionEvent) {
        view.dispatchMapTouch(event)
        mainScreenView.dispatchTouch(event)
    }

    /** The map keeps its content above the part of the sheet pulled up. */
    fun onScrollChanged(scroll: Int) {
        this.scroll = scroll
        mainScreenView.setMapPadding(scroll)
    }

    fun onSnappingStateChanged(state: BottomSheetState) {
        if (state == BottomSheetState.EXPANDED) mainScreenView.hideLocationButton() else mainScreenView.showLocationButton()
    }

    fun onCancelClick() {
        addDisposable(rideInteractor.cancelCurrentRide()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful) leaveRide() else showCancelError()
            }, { showCancelError() }))
    }

    private fun showCancelError() {
        dialogManager.showPositiveDialog(
            resources.getString(R.string.generic_error_title),
            resources.getString(R.string.generic_error_message)
        )
    }

    fun onSheetClick() = view.collapseSheet()

    fun onDriveCallClick() = view.startVoiceCall()

    fun onTariffClick(deepLinkName: String) = view.openIntent(Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkName)))
}
