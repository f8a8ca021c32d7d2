/*
 * Contract for storing a passenger's latest booking, its rating and the last store-rating prompt
 * date, and for fetching the feedback form and sending feedback.
 */
package app.booking

import app.mapper.DataMapper
import io.dortatia.connect.data.feedback.FeedbackFormWrapper
import io.dortatia.connect.data.ride.BookedRide
import io.reactivex.Observable
import retrofit2.Response
import java.util.Date

interface FeedbackStorage {
    fun setLatestRating(rating: Int)
    /**
     * Each pair becomes one Feedback: the first value plus its answer texts, each wrapped as an
     * Answer.
     */
    fun sendFeedback(userFeedbackList: List<Pair<String, List<String>>>): Observable<Response<Void>>
    fun getLatestRating(): Int
    fun hasLatestRating(): Boolean
    fun setLastStoreRatingPromptDate(date: Date?)
    fun getLastStoreRatingPromptDate(): Date?
    fun shouldPromptForStoreRating(): Boolean
    fun setLatestBooking(bookingWrapper: BookedRide.BookingWrapper?)
    fun clearLatestBooking()
    /**
     * The form is fetched from the API, and the caller's mapper turns it into a view model.
     */
    fun <V> mapFeedbackForm(mapper: DataMapper<FeedbackFormWrapper, V>): Observable<V>
    fun getLatestBooking(): BookedRide.BookingWrapper?
}
