/*
 * Keeps one feedback sheet in step with the view, the main screen's sections and the booking
 * storage. start subscribes to the typed text and to the START section, and each START emission
 * rebuilds the sheet through offer. The pills, the character limit and the comment are shared: the
 * form load and pill clicks replace the pills, and typing replaces the comment, which together
 * enable the submit button. The rating must be stored before send, which reads it back from
 * storage. A successful send leads to thank, and a failed one re-enables submit.
 */
package presenter

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import app.booking.FeedbackStorage
import app.dialog.DialogEvent
import app.dialog.DialogManager
import base.BasePresenterImpl
import cgc.saudi.R
import config.AppConfiguration
import features.mainscreen.contract.MainScreenSection
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.userFeedback.model.ImprovementsViewModelMapper
import io.dortatia.connect.mainScreen.features.userFeedback.model.RatingViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.ReasonPillModel
import io.dortatia.connect.mainScreen.features.userFeedback.view.TopSheetBehavior
import io.dortatia.connect.mainScreen.features.userFeedback.view.UserFeedbackView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject

/**
 * Post-ride feedback for the latest finished booking: the user rates it; a top rating is sent at
 * once, a lower one asks what to improve (the form's answers as pills, plus free text) before it is
 * sent. Dismissing drops the booking, so the sheet is not offered again for it. It is offered each
 * time the start section shows. A top rating, once sent, offers the store rating when the storage
 * allows it, and the date of the offer is kept.
 */
class UserFeedbackPresenter @Inject constructor(
    private val view: UserFeedbackView,
    private val mainScreenView: MainScreenView,
    private val dialogManager: DialogManager,
    private val feedbackStorage: FeedbackStorage,
    private val appConfiguration: AppConfiguration,
    private val resources: Resources
) : BasePresenterImpl(view, mainScreenView, dialogManager) {

    /**
     * Reason pills from the last loaded form with their selection state, replaced whole on every
     * load or toggle.
     */
    private var pills = emptyList<ReasonPillModel>()
    /**
     * Starts at CHARACTER_LIMIT until a loaded form supplies its own limit.
     */
    private var characterLimit = CHARACTER_LIMIT
    private var comment = ""

    override fun start() {
        super.start()
        addDisposable(view.getTextChangedObservable().subscribe { text ->
            comment = text
            // With a limit of 140 and "Late driver" (11 characters) typed, this shows "129".
            view.showRemainingCharacters((characterLimit - text.length).toString())
            updateSubmitButton()
        })
        // Only START emissions pass, so the sheet is offered again each time the start section
        // shows.
        addDisposable(mainScreenView.observeScreen().filter { it == MainScreenSection.START }.subscribe { offer() })
    }

    private fun offer() {
        // After a dismiss or a thank-you the booking is cleared, so the next START offer only
        // hides the sheet.
        if (feedbackStorage.getLatestBooking() == null) {
            view.hide()
            return
        }
        view.bindRating(RatingViewModel(
            resources.getString(R.string.ride_feedback_rating_title),
            resources.getString(R.string.ride_feedback_rating_comment),
            "", ""))
        view.resetRating()
        view.showRatingCard()
        view.hideImprovementsCard()
        view.hideThankYouCard()
        // Submit starts disabled until a pill is picked or a non-blank comment is typed.
        view.setSubmitButtonState(false)
        view.showOverlay()
        view.showFeedback()
        val mapper = ImprovementsViewModelMapper(
            resources.getString(R.string.ride_feedback_improvements_title),
            resources.getString(R.string.ride_feedback_improvements_hint),
            CHARACTER_LIMIT,
            RATING_QUESTION)
        // The form loads after the cards are shown; until it arrives the previous pills and limit
        // stay in use.
        addDisposable(feedbackStorage.mapFeedbackForm(mapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ improvements ->
                pills = improvements.reasonPillsViewModel.reasonPills
                characterLimit = improvements.improvementsTextFieldViewModel.characterLimit
                view.bindImprovements(improvements)
                // The call info is shown only when the phone is enabled in the configuration.
                if (appConfiguration.isPhoneEnabled()) {
                    view.showCallInfo(resources.getString(R.string.ride_feedback_call_info), appConfiguration.getPhone())
                }
            }, { /* without a form the free text alone is offered */ }))
    }

    fun onDestroy() = stop()

    fun onRatingClicked(rating: Int) {
        // Stored first because send and thank read the rating back from storage.
        feedbackStorage.setLatestRating(rating)
        when (rating) {
            // Any value other than 1 to 4 falls to the five-star visual, but only 5 and above skip
            // the improvements card.
            1 -> view.showOneStarRating()
            2 -> view.showTwoStarRating()
            3 -> view.showThreeStarRating()
            4 -> view.showFourStarRating()
            else -> view.showFiveStarRating()
        }
        if (rating >= TOP_RATING) {
            // A top rating sends only the rating, with no answers and no text.
            send(emptyList(), "")
        } else {
            view.showImprovementsCard()
            view.listenForImprovementsFocus()
        }
    }

    fun onReasonPillClicked(pill: ReasonPillModel) {
        // The pill is matched by equality, so it must equal the stored one, selection flag
        // included, or nothing toggles.
        pills = pills.map { if (it == pill) it.copy(isSelected = !it.isSelected) else it }
        view.showReasonPills(pills)
        updateSubmitButton()
    }

    fun onImprovementsTextFocused() {
        // Shows the whole limit, not the limit minus the text already typed.
        view.showRemainingCharacters(characterLimit.toString())
    }

    fun onSubmitClicked(text: String) {
        // Blocks repeat taps while the send runs; showSendError makes the button clickable again.
        view.setSubmitButtonClickable(false)
        view.hideKeyboard()
        send(pills.filter { it.isSelected }, text)
    }

    fun onCallClicked() {
        view.startIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + appConfiguration.getPhone())))
    }

    fun onDismissClicked() {
        // Dropping the booking stops the sheet from being offered for it on later START emissions.
        feedbackStorage.clearLatestBooking()
        view.hideKeyboard()
        view.closeFeedback()
    }

    fun onTopSheetStateChanged(state: Int) {
        if (state == TopSheetBehavior.STATE_COLLAPSED) {
            view.hideOverlay()
            view.dismiss()
        }
    }

    fun onKeyboardVisibilityChanged(isOpen: Boolean) {
        if (isOpen) view.hideRatingCard() else view.showRatingCard()
    }

    /** One feedback per question: the rating, then the chosen answers and the free text. */
    private fun send(selected: List<ReasonPillModel>, text: String) {
        // With rating 3, "Speed" and "Route" picked for q1, "Car" for q2 and text " dirty seats ",
        // this yields rating→["3"], q1→["Speed","Route"], q2→["Car"], comment→["dirty seats"].
        val feedback = mutableListOf(RATING_QUESTION to listOf(feedbackStorage.getLatestRating().toString()))
        selected.groupBy { it.questionId }.forEach { (question, answers) -> feedback += question to answers.map { it.text } }
        if (text.isNotBlank()) feedback += COMMENT_QUESTION to listOf(text.trim())
        addDisposable(feedbackStorage.sendFeedback(feedback)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful) thank() else showSendError()
            }, { showSendError() }))
    }

    private fun thank() {
        // Decided before the booking is cleared, from the rating stored for this feedback.
        val offerStoreRating = feedbackStorage.getLatestRating() >= TOP_RATING && feedbackStorage.shouldPromptForStoreRating()
        feedbackStorage.clearLatestBooking()
        view.hideRatingCard()
        view.hideImprovementsCard()
        view.clearImprovementsText()
        view.showThankYouCard()
        if (offerStoreRating) offerStoreRating()
    }

    private fun offerStoreRating() {
        // The date is saved as soon as the dialog is offered, whichever button is pressed later.
        feedbackStorage.setLastStoreRatingPromptDate(Date())
        addDisposable(dialogManager.showTwoButtonDialog(
            resources.getString(R.string.ride_feedback_store_rating_title),
            resources.getString(R.string.ride_feedback_store_rating_message),
            positiveButtonTextId = R.string.ride_feedback_store_rating_action,
            negativeButtonTextId = R.string.ride_feedback_store_rating_later
        ).subscribe { event ->
            if (event == DialogEvent.POSITIVE) dialogManager.openPlayStore()
        })
    }

    private fun showSendError() {
        view.setSubmitButtonClickable(true)
        dialogManager.showPositiveDialog(
            resources.getString(R.string.generic_error_title),
            resources.getString(R.string.generic_error_message))
    }

    /** A comment of only spaces counts as none. */
    private fun updateSubmitButton() = view.setSubmitButtonState(pills.any { it.isSelected } || comment.isNotBlank())

    companion object {
        // Ratings at or above this value are sent at once and may lead to the store rating offer.
        const val TOP_RATING = 5
        const val CHARACTER_LIMIT = 140
        const val RATING_QUESTION = "rating"
        const val COMMENT_QUESTION = "comment"
    }
}
