/*
 * Loads the upcoming rides, leaves out those the user dismissed on this device, and keeps the
 * shown list in rides so positions from the view map to rides. Cancel picks the booking or the
 * booking request call and reloads on success; dismiss stores the ride's booking request id
 * through the persister and removes the row without a request. start loads and stop drops pending
 * requests.
 */
package presenter

import app.api.ApiClient
import app.quaririx.QuariRixMapper
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.data.ride.quariRix.UpcomingRideWrapper
import io.dortatia.connect.mainScreen.features.quariRix.view.QuariRixView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import persistence.Persister
import javax.inject.Inject

/**
 * The user's upcoming rides (GET v1/upcoming_rides): cancel a requested or confirmed one,
 * dismiss a rejected or cancelled one from the list for good, open the ride of an active one.
 */
class QuariRixPresenter @Inject constructor(
    private val view: QuariRixView,
    private val mapper: QuariRixMapper,
    private val apiClient: ApiClient,
    private val mainScreenView: MainScreenView,
    private val persister: Persister
) : QuariRixContract {

    private val disposables = CompositeDisposable()
    /**
     * Must match what the view shows, since every position callback indexes into it; getOrNull
     * turns a stale position into a no-op.
     */
    private var rides: List<UpcomingRideWrapper> = emptyList()

    override fun start() = load()

    override fun stop() = disposables.clear()

    private fun load() {
        disposables.add(apiClient.getQuariRix()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ wrapper -> show(wrapper.upcomingRides.filter { it.upcomingRide.bookingRequestId !in dismissed() }) },
                { view.showError() }))
    }

    private fun show(upcomingRides: List<UpcomingRideWrapper>) {
        rides = upcomingRides
        view.showRides(mapper.mapDataModelToViewModel(rides))
    }

    override fun onDetailsClick(position: Int) {
        if (rides.getOrNull(position) != null) mainScreenView.showRidingExperienceScreen()
    }

    override fun onCancelClick(position: Int) {
        val ride = rides.getOrNull(position)?.upcomingRide ?: return
        // A ride with a bookingId cancels the booking; without one the booking request is
        // cancelled. An unsuccessful response shows an error without reloading.
        val cancellation = ride.bookingId?.let { apiClient.cancelBooking(it) }
            ?: apiClient.cancelBookingRequest(ride.bookingRequestId)
        disposables.add(cancellation
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.isSuccessful) load() else view.showError() }, { view.showError() }))
    }

    override fun onDismissClick(position: Int) {
        val ride = rides.getOrNull(position) ?: return
        // the backend keeps ended rides in the list: the dismissal is remembered on the device
        persister.save(DISMISSED_KEY, (dismissed() + ride.upcomingRide.bookingRequestId).takeLast(MAX_DISMISSED))
        // Removed from the list in memory, so the positions of later rows shift by one.
        show(rides - ride)
    }

    override fun onCloseClick() = mainScreenView.notifyBackActionPerformed()

    private fun dismissed(): List<String> = persister.getList(DISMISSED_KEY, String::class.java).orEmpty()

    companion object {
        const val DISMISSED_KEY = "dismissed_upcoming_rides"
        private const val MAX_DISMISSED = 50
    }
}
