/*
 * The contract the card layout implements: header updates with optional animation, a fade-in show,
 * a slide-out hide, and the pickup and dropoff text.
 */
package io.dortatia.connect.mainScreen.features.activeRideCard.view

import base.BaseView
import io.dortatia.connect.mainScreen.features.activeRideCard.model.ActiveRideCardModel

interface ActiveRideCardView : BaseView {

    fun updateHeader(header: ActiveRideCardModel.Header?, animate: Boolean = false)

    fun showWithFadeIn()

    fun setPickupText(text: String?)

    fun setDropoffText(text: String?)

    fun slideOut()
}
