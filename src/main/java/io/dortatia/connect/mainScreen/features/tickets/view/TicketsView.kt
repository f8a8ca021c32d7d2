/*
 * Defines what a tickets presenter can do to its screen: navigate back, set list contents and
 * visibility, toggle confirm, and announce selections.
 */
package io.dortatia.connect.mainScreen.features.tickets.view

import base.BaseView
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel

interface TicketsView : BaseView {
    fun goBack()
    fun setTickets(ticketModels: List<TicketModel>)
    fun showList()
    fun hideList()
    fun setConfirmEnabled(enabled: Boolean)
    fun announceSelection(selectionTitle: String)
}
