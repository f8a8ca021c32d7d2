package app.evderel

import base.BasePresenter

/**
 * Presenter for the mode comparison bar; a tap is reported by list position.
 */
interface EvdeRelPresenter : BasePresenter {

    /**
     * triggered when user clicks a mode.
     * @param position the selected mode's position
     * */
    fun onModeClicked(position: Int)

    /** Clears the modes and hides the bar. */
    fun resetComparison()
}
