package di

import app.booking.FeedbackStorage
import app.ride.RideInteractor

/** What the ride area's feature components read from the application component. */
interface RideProvisions {
    fun rideInteractor(): RideInteractor
    fun feedbackStorage(): FeedbackStorage
}
