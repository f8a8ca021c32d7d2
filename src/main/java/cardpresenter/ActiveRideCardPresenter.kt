package cardpresenter

import android.content.res.Resources
import app.booking.FeedbackStorage
import app.dialog.DialogManager
import app.ride.RideInteractor
import app.ride.RideModelMapper
import base.BasePresenterImpl
import cgc.saudi.R
import features.mainscreen.contract.MainScreenSection
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.mainScreen.features.activeRideCard.model.ActiveRideCardModel
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardView
import io.dortatia.connect.mainScreen.features.ride.model.RideModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The card on the start screen while the user has a ride: what it is (requested or active), when
 * and where the pickup is, where the drop-off is. A tap opens the live ride sheet. It is brought
 * up to date each time the start section shows; a ride found finished is kept for the feedback sheet
 * and, like a cancelled one, no longer followed.
 */
class ActiveRideCardPresenter @Inject constructor(
    private val view: ActiveRideCardView,
    private val mainScreenView: MainScreenView,
    dialogManager: DialogManager,
    private val rideInteractor: RideInteractor,
    private val rideModelMapper: RideModelMapper,
    private val feedbackStorage: FeedbackStorage,
    private val resources: Resources
) : BasePresenterImpl(view, mainScreenView, dialogManager) {

    override fun start() {
        super.start()
        addDisposable(mainScreenView.observeScreen().filter { it == MainScreenSection.START }.subscribe { refresh() })
    }

    private fun refresh() {
        if (!rideInteractor.hasCurrentRide()) {
            view.hide()
            return
        }
        addDisposable(rideInteractor.fetchCurrentRide()
            .subscribeOn(Schedulers.io())
            .map { it to rideModelMapper.createRideModel(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showCard(it.second, it.first) }, { view.hide() }))
    }

    private fun showCard(ride: RideModel, booked: BookedRide) {
        if (rideInteractor.endIfOver(booked, ride.status, feedbackStorage)) {
            view.hide()
            return
        }
        val request = ride.requestedRideHeaderModel
        val card = if (request != null) {
            ActiveRideCardModel(
                ActiveRideCardModel.Header(request.title, request.title, R.drawable.icon_clock),
                request.subtitle.toString(),
                null
            )
        } else {
            val title = resources.getString(R.string.active_ride)
            ActiveRideCardModel(
                ActiveRideCardModel.Header(title, title, R.drawable.icon_ride_pickup),
                ride.pickupHeaderModel?.let { "${it.title} · ${it.subtitle}" },
                ride.dropoffHeaderModel?.let { "${it.title} · ${it.subtitle}" }
            )
        }
        view.updateHeader(card.header)
        view.setPickupText(card.pickupText)
        view.setDropoffText(card.dropoffText)
        view.showWithFadeIn()
    }

    fun onCardClicked() {
        view.slideOut()
        mainScreenView.showRidingExperienceScreen()
    }
}
