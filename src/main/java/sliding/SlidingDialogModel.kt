package sliding

/**
 * Texts of a SlidingDialog. Without a negative text the dialog has only the positive button.
 */
data class SlidingDialogModel(
    val title: String,
    val description: String,
    val positiveButtonText: String,
    val negativeButtonText: String? = null
)
