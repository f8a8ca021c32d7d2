/*
 * Builds a fixed list of three bubbles from string and drawable resources when started, and turns
 * a tap on a bubble into one MainScreenView navigation call. It keeps no state beyond its
 * dependencies, so a later start rebuilds the same list.
 */
package bubblespresenter

import android.content.res.Resources
import android.text.SpannableStringBuilder
import app.dialog.DialogManager
import base.BasePresenterImpl
import cgc.saudi.R
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleModel
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleType
import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesView
import javax.inject.Inject

/** The quick actions of the start screen: each bubble opens the main-screen section it names. */
class BubblesPresenter @Inject constructor(
    private val view: BubblesView,
    private val mainScreenView: MainScreenView,
    dialogManager: DialogManager,
    private val resources: Resources
) : BasePresenterImpl(view, mainScreenView, dialogManager) {

    override fun start() {
        super.start()
        // The order of this list is the order the bubbles are shown in.
        view.showBubbles(listOf(
            bubble(BubbleType.DEPARTURE_TIME, R.string.ride_bubble_departure_time, R.drawable.icon_clock),
            bubble(BubbleType.RIDE_OPTIONS, R.string.ride_bubble_options, R.drawable.icon_accessibility_wheelchair),
            bubble(BubbleType.UPCOMING_RIDES, R.string.ride_bubble_upcoming_rides, R.drawable.icon_ride_pickup)
        ))
    }

    /**
     * This is an expression `when` over the enum, so it must cover every BubbleType; a new type
     * will not compile until it is mapped here.
     */
    fun onBubbleClicked(type: BubbleType) = when (type) {
        BubbleType.DEPARTURE_TIME -> mainScreenView.showScreenTimePicker()
        BubbleType.RIDE_OPTIONS -> mainScreenView.showRiderOptionsScreen()
        BubbleType.UPCOMING_RIDES -> mainScreenView.showQuariRixScreen()
    }

    /**
     * Resolves the label once and puts the same text into both text fields of the model, once
     * styled-ready and once plain.
     */
    private fun bubble(type: BubbleType, text: Int, icon: Int): BubbleModel {
        val label = resources.getString(text)
        return BubbleModel(type, SpannableStringBuilder(label), label, icon)
    }
}
