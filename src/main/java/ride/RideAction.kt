package ride

/**
 * Actions other screens ask the main screen to perform, passed as the "intent_extra_key" extra.
 */
enum class RideAction(val value: String) {
    SHOW_NEXT_RIDE("show_next_ride")
}
