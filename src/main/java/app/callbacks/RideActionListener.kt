package app.callbacks

/**
 * Error and message callbacks identify the ride they concern by its id.
 */
interface RideActionListener {
    fun clear()
    fun showError(rideId: Int, error: String)
    fun showMessage(rideId: Int, message: String)
}
