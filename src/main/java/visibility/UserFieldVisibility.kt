package visibility

/** Whether an optional user-profile field (e.g. "age", "gender", "nationality") is shown. */
data class UserFieldVisibility(
    val fieldName: String = "",
    val isVisible: Boolean = false
)
