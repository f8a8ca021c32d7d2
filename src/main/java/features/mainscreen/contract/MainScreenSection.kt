/*
 * Lists the main screen sections that MainScreenView reports through currentScreen and
 * observeScreen.
 */
package features.mainscreen.contract

enum class MainScreenSection {
    START, AUTOCOMPLETE, RESULTS, TICKET_INFO, SIDE_MENU, RIDING_EXPERIENCE, TIME_PICKER,
    OPTIONS, TERMS_UPDATE, UPCOMING_RIDES, ACCOUNT_SUSPENSION, RIDE_DETAILS, MULTI_RESULT
}
