package io.dortatia.connect.mainScreen.features.userFeedback.model

import app.mapper.DataMapper
import io.dortatia.connect.data.feedback.FeedbackFormWrapper

/** The rating card: its title and comment, and where the rated ride went from and to. */
data class RatingViewModel(
    val title: String,
    val comment: String,
    val originText: String,
    val destinationText: String
)

/** One answer of the feedback form, shown as a selectable pill. */
data class ReasonPillModel(
    val questionId: String,
    val text: String,
    val isSelected: Boolean = false
)

data class ReasonPillsViewModel(val reasonPills: List<ReasonPillModel>)

data class ImprovementsTextFieldViewModel(val hint: String, val characterLimit: Int)

/** The improvements card: title, the form's answers as pills and the free-text field. */
data class ImprovementsViewModel(
    val title: String,
    val reasonPillsViewModel: ReasonPillsViewModel,
    val improvementsTextFieldViewModel: ImprovementsTextFieldViewModel
)

/** The feedback form's first question other than the rating one becomes the improvements card; its answers the pills. */
class ImprovementsViewModelMapper(
    private val defaultTitle: String,
    private val hint: String,
    private val characterLimit: Int,
    private val ratingQuestionId: String
) : DataMapper<FeedbackFormWrapper, ImprovementsViewModel> {

    override fun mapDataModelToViewModel(dataModel: FeedbackFormWrapper): ImprovementsViewModel {
        val question = dataModel.feedbackForm.questions.firstOrNull { it.id != ratingQuestionId }
        val pills = question?.answers?.map { ReasonPillModel(question.id, it) }.orEmpty()
        return ImprovementsViewModel(
            title = question?.text?.takeIf { it.isNotEmpty() } ?: defaultTitle,
            reasonPillsViewModel = ReasonPillsViewModel(pills),
            improvementsTextFieldViewModel = ImprovementsTextFieldViewModel(hint, characterLimit)
        )
    }
}
