/*
 * Models of the feedback form response: a form holding questions, each with an id, text and the
 * answers offered. Every part defaults to empty when absent.
 */
package io.dortatia.connect.data.feedback

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

/** The rideshare feedback form: its questions and their possible answers. */
data class FeedbackFormWrapper(
    override val error: ErrorDataModel? = null,
    val feedbackForm: FeedbackForm = FeedbackForm()
) : ErrorDataModelWrapper

data class FeedbackForm(val questions: List<FeedbackQuestion> = emptyList())

data class FeedbackQuestion(
    val id: String = "",
    val text: String = "",
    val answers: List<String> = emptyList()
)
