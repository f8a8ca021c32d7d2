/*
 * Declares what the feedback sheet's presenter can ask of its view. It can show or hide the three
 * cards and the overlay, and set the stars shown. It can bind the rating and improvements view
 * models, drive the improvements text field and submit button, and start an intent.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.view

import android.content.Intent
import base.BaseView
import io.dortatia.connect.mainScreen.features.userFeedback.model.ImprovementsViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.RatingViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.ReasonPillModel
import io.reactivex.Observable

/** The post-ride feedback sheet: rating card, improvements card, thank-you card. */
interface UserFeedbackView : BaseView {
    fun showFeedback()
    fun showThankYouCard()
    fun hideThankYouCard()
    fun showOverlay()
    fun hideOverlay()
    fun showRatingCard()
    fun hideRatingCard()
    /**
     * Clears the stars; the five show methods each set one fixed count.
     */
    fun resetRating()
    fun showOneStarRating()
    fun showTwoStarRating()
    fun showThreeStarRating()
    fun showFourStarRating()
    fun showFiveStarRating()
    fun listenForImprovementsFocus()
    fun hideImprovementsInfo()
    fun showCallInfo(infoText: String, phoneNumber: String)
    fun showRemainingCharacters(remainingCharactersText: String)
    fun clearImprovementsText()
    fun hasImprovementsText(): Boolean
    fun setSubmitButtonState(isEnabled: Boolean)
    /**
     * A stream of the improvements text as the user edits it.
     */
    fun getTextChangedObservable(): Observable<String>
    fun hideKeyboard()
    fun setSubmitButtonClickable(isEnabled: Boolean)
    fun closeFeedback()
    fun bindImprovements(improvementsViewModel: ImprovementsViewModel)
    fun showReasonPills(reasonPillModels: List<ReasonPillModel>)
    fun showImprovementsCard()
    fun hideImprovementsCard()
    fun bindRating(ratingViewModel: RatingViewModel)
    fun startIntent(intent: Intent)

    /** Takes the sheet away for good. */
    fun dismiss() {
        // The only member with a default body, so implementers get dismiss without writing it; it
        // does nothing beyond BaseView's hide().
        hide()
    }
}
