package io.dortatia.connect.errorHandling.model

import java.io.Serializable

/**
 * An error as the user sees it: the code ("000" for errors made on the device), the title and
 * text to show, and its kind. Serializable, so a screen can pass it on in an Intent extra.
 */
data class ErrorViewModel(
    val code: String,
    val title: String,
    val description: String,
    val errorType: ErrorTypeEnum = ErrorTypeEnum.GENERIC
) : Serializable
