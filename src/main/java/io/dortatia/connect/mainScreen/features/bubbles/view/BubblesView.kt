/*
 * Contract the bubbles presenter uses to give the layout its bubble list.
 */
package io.dortatia.connect.mainScreen.features.bubbles.view

import base.BaseView
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleModel

interface BubblesView : BaseView {

    fun showBubbles(bubbleModelList: List<BubbleModel>)
}
