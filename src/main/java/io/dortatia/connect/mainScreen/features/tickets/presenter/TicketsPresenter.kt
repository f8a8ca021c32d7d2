/*
 * Starting the presenter subscribes to the view model's passenger maximum and to its tariffs
 * mapped into TicketModels, then shows them. Gesture handlers change only the local list through
 * update and show. Nothing reaches the RideViewModel until confirm writes the counts and starts a
 * new search on the io scheduler. Confirm also tells the main screen that the ticket info is
 * closed. stop clears every subscription that start and confirm added.
 */
package io.dortatia.connect.mainScreen.features.tickets.presenter

import app.booking.RideViewModel
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModelMapper
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsView
import io.dortatia.connect.mainScreen.features.timePicker.model.SearchTime
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The ticket (tariff) picker: a tap adds a passenger on that tariff (up to the region's maximum per
 * booking), a long tap removes one, a swipe removes all; confirming stores the counts and searches
 * the routes again with them (for the search's time), which the results show.
 */
class TicketsPresenter(
    private val view: TicketsView,
    private val rideViewModel: RideViewModel,
    private val mainScreenView: MainScreenView,
    private val searchTime: SearchTime
) {
    private val disposables = CompositeDisposable()
    private var tickets: List<TicketModel> = emptyList()
    /**
     * There is no limit until the view model emits one. The limit applies to the sum over all
     * tariffs, not to each tariff.
     */
    private var maxPassengers = Int.MAX_VALUE

    fun start() {
        view.hideList()
        disposables.add(rideViewModel.observeMaximumPassengers().subscribe { maxPassengers = it })
        disposables.add(
            rideViewModel.mapTickets(TicketModelMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show(it) }, { view.hideList() })
        )
    }

    fun onTicketClick(ticket: TicketModel) {
        // Example with a maximum of 4: counts 2 and 2 make a further tap do nothing, while counts
        // 2 and 1 let the tapped tariff go up by one.
        if (tickets.sumOf { it.passengerCount } < maxPassengers) update(ticket, ticket.passengerCount + 1)
    }

    fun onTicketLongClick(ticket: TicketModel) {
        if (ticket.passengerCount > 0) update(ticket, ticket.passengerCount - 1)
    }

    fun onTicketSwipe(ticket: TicketModel) = update(ticket, 0)

    fun onConfirmClick() {
        // Zero counts are dropped, so a tariff cleared by a swipe is left out of the map rather
        // than stored as 0.
        rideViewModel.setSelectedTickets(HashMap(tickets.filter { it.passengerCount > 0 }.associate { it.tariffId to it.passengerCount }))
        mainScreenView.onTicketInfoClosed()
        // The result and any error are both ignored. The search runs on the io scheduler and is
        // cancelled by stop.
        disposables.add(rideViewModel.searchRoutes(searchTime.at, searchTime.byValue).subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    fun onCloseClick() = view.goBack()

    fun stop() = disposables.clear()

    private fun update(ticket: TicketModel, count: Int) {
        // Matches on tariffId rather than on the whole model, because the ticket handed in may
        // carry an older count. The announcement reads the list after show has stored it, so the
        // title carries the new count, such as "name × 3".
        show(tickets.map { if (it.tariffId == ticket.tariffId) it.copy(passengerCount = count) else it })
        tickets.firstOrNull { it.tariffId == ticket.tariffId }?.let { view.announceSelection(it.title) }
    }

    private fun show(tickets: List<TicketModel>) {
        this.tickets = tickets
        view.setTickets(tickets)
        view.showList()
        // Confirm is enabled only while at least one tariff has a passenger.
        view.setConfirmEnabled(tickets.any { it.passengerCount > 0 })
    }
}
