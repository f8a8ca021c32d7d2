/*
 * Operations the ride screen offers: rendering ride content and the three header modes,
 * controlling the sheet and call button, launching intents, and routing map-area touches.
 * shouldInterceptTouch decides whether a gesture belongs to the area that dispatchMapTouch
 * handles, and anchoredSnap exposes the sheet's middle snap height.
 */
package io.dortatia.connect.mainScreen.features.ride.view

import android.content.Intent
import android.view.MotionEvent
import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModel
import io.dortatia.connect.mainScreen.features.ride.model.RideModel
import base.BaseView

interface RideView : BaseView {

    val anchoredSnap: Int

    fun showRide(rideModel: RideModel)

    fun showSegments(segmentModels: List<RideDetailSegmentModel>)

    fun showRequestingRide()

    fun showDropoffEta(dropoffEta: String)

    fun showPickupEta(pickupEta: String)

    fun showBookedRide()

    fun showDropoff()

    fun openAppSettings()

    fun setDriveCallVisible(isVisible: Boolean)

    fun hideCancelButton()

    fun collapseSheet()

    fun startVoiceCall()

    fun openIntent(intent: Intent)

    fun dispatchMapTouch(event: MotionEvent)

    fun shouldInterceptTouch(event: MotionEvent): Boolean
}
