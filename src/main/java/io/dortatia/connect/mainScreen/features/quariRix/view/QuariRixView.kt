package io.dortatia.connect.mainScreen.features.quariRix.view

import base.BaseView
import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel

/** The upcoming rides list as its presenter drives it. */
interface QuariRixView : BaseView {
    fun showRides(rides: List<UpcomingRideModel>)
    fun showError()
}
