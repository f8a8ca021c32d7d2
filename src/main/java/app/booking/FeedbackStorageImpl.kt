/*
 * Persists the latest booked ride, its rating and the last store-rating prompt date through the
 * Persister under fixed keys, and uses the ApiClient to fetch the feedback form and send feedback.
 * Both sendFeedback and shouldPromptForStoreRating read the stored booking, so setLatestBooking
 * must run first for them to succeed or return true. clearLatestBooking removes the booking and
 * the rating together. shouldPromptForStoreRating calls it itself when the time-span helper
 * refuses a prompt.
 */
package app.booking

import persistence.UserAccountPersisterHelper
import app.api.ApiClient
import config.AppConfiguration
import app.feedback.UserFeedbackTimeSpanHelper
import persistence.Persister
import app.mapper.DataMapper
import io.dortatia.connect.data.feedback.FeedbackFormWrapper
import io.dortatia.connect.data.feedback.sendFeedback.Answer
import io.dortatia.connect.data.feedback.sendFeedback.Feedback
import io.dortatia.connect.data.feedback.sendFeedback.SendFeedbackRequest
import io.dortatia.connect.data.ride.BookedRide
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.util.Date

class FeedbackStorageImpl(
    private val passengerApi: ApiClient,
    private val appConfiguration: AppConfiguration,
    private val userFeedbackTimeSpanHelper: UserFeedbackTimeSpanHelper,
    private val persister: Persister,
    private val userAccountPersisterHelper: UserAccountPersisterHelper
    ) : FeedbackStorage {


    companion object {
        private const val KEY_LATEST_BOOKING = "latest_booking"

        private const val KEY_LAST_STORE_RATING_PROMPT_DATE = "last_store_rating_prompt_date"

        private const val KEY_LATEST_RATING = "latest_rating"
    }

    override fun setLatestRating(rating: Int) {
        persister.save(KEY_LATEST_RATING, rating)
    }

    /**
     * The request uses the stored booking's id and a fixed "booking" topic. With no stored booking
     * it returns an error Observable instead of throwing, so the failure reaches the subscriber.
     */
    override fun sendFeedback(userFeedbackList: List<Pair<String, List<String>>>): Observable<Response<Void>> {
        val feedbackList = userFeedbackList.map { Feedback(it.first, it.second.map { answerText -> Answer(answerText) }) }
        getLatestBooking()?.let {
            val request = SendFeedbackRequest(
                    bookingId = it.booking.id,
                    topic = "booking",
                    feedbacks = feedbackList
            )

            return passengerApi.sendFeedback(request)
        } ?: return Observable.error(RuntimeException("The latestBooking should not be null"))
    }

    override fun hasLatestRating(): Boolean {
        // A stored rating of 0 cannot be told apart from no rating.
        return getLatestRating() != 0
    }

    override fun getLatestRating(): Int {
        // A missing key yields 0.
        return persister.get(KEY_LATEST_RATING, Int::class.java) ?: 0
    }

    override fun setLastStoreRatingPromptDate(date: Date?) {
        // A null date is ignored, so this method cannot clear the stored date.
        date?.let {
            persister.save(KEY_LAST_STORE_RATING_PROMPT_DATE, it)
        }
    }

    override fun getLastStoreRatingPromptDate(): Date? {
        return persister.get(KEY_LAST_STORE_RATING_PROMPT_DATE, Date::class.java)
    }

    override fun shouldPromptForStoreRating(): Boolean {
        // The helper may receive a null booking. When it refuses, the booking and the rating are
        // deleted before the user check, so the read below finds no booking.
        val canPrompt = userFeedbackTimeSpanHelper.canPrompt(getLatestBooking())
        if (!canPrompt) {
            clearLatestBooking()
        }

        val bookingUserId = getLatestBooking()?.payment?.userId
        val currentUserId = userAccountPersisterHelper.getCurrentUserId()
        // All three must hold: the booking belongs to the current user, store rating is enabled in
        // the configuration, and the helper allowed it. With ==, a null booking user id matches
        // only a null current user id.
        return bookingUserId == currentUserId && appConfiguration.isStoreRatingEnabled && canPrompt
    }

    override fun setLatestBooking(bookingWrapper: BookedRide.BookingWrapper?) {
        // A null wrapper is ignored rather than deleting the stored one. Removing it takes
        // clearLatestBooking.
        bookingWrapper?.let {
            persister.save(KEY_LATEST_BOOKING, it)
        }
    }

    override fun clearLatestBooking() {
        persister.delete(KEY_LATEST_BOOKING)
        // Deleting the rating too makes hasLatestRating false until a new rating is set.
        persister.delete(KEY_LATEST_RATING)
    }

    override fun <V> mapFeedbackForm(mapper: DataMapper<FeedbackFormWrapper, V>): Observable<V> {
        // The request subscribes on the io scheduler. The mapper runs on whichever thread delivers
        // the response.
        return passengerApi.getFeedbackForm().subscribeOn(Schedulers.io()).map { mapper.mapDataModelToViewModel(it) }
    }

    override fun getLatestBooking(): BookedRide.BookingWrapper? {
        return persister.get(KEY_LATEST_BOOKING, BookedRide.BookingWrapper::class.java)
    }
}
