package app.dialog

/**
 * What the user did with a dialog shown by DialogManager.
 */
enum class DialogEvent {
    POSITIVE,
    NEGATIVE,
    CANCEL
}
