/*
 * Lifecycle states of the main screen, set through setLifecycleState and emitted by
 * observeLifecycle.
 */
package features.mainscreen.contract

enum class ScreenLifecycleState {
    CREATED, RESUMED, PAUSED, DESTROYED
}
