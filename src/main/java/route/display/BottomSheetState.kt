package route.display

/**
 * Snap states of the main screen's bottom sheets.
 */
enum class BottomSheetState {
    HIDDEN, COLLAPSED, HALF_EXPANDED, EXPANDED
}
