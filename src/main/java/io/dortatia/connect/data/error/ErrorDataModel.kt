/*
 * Models of the backend error body. They have defaults throughout, so a partial error object still
 * deserializes, and missing code or texts fall back to empty strings.
 */
package io.dortatia.connect.data.error

/**
 * The backend's error body: `{"error": {"code": ..., "userFriendly": {...}, "extraData": {...}}}`.
 */
data class ErrorDataModel(
    val code: String = "",
    val userFriendly: UserFriendly = UserFriendly(),
    val extraData: ExtraData? = null
)

data class UserFriendly(
    val title: String = "",
    val description: String = ""
)

data class ExtraData(
    val validationErrors: ValidationErrors? = null,
    val routeId: String? = null
)

data class ValidationErrors(
    val email: String? = null
)
