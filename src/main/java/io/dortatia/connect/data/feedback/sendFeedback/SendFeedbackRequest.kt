/*
 * Request models with no defaults, so callers must fill every field. Each feedback pairs a
 * question with its chosen answers.
 */
package io.dortatia.connect.data.feedback.sendFeedback

/** Body of POST v0/feedback/rideshare_rides. */
data class SendFeedbackRequest(
    val bookingId: String,
    val topic: String,
    val feedbacks: List<Feedback>
)

data class Feedback(
    val question: String,
    val answers: List<Answer>
)

data class Answer(val text: String)
