/*
 * Contract the presenter uses to pass the layout the segments of a continued journey to list.
 */
package io.dortatia.connect.mainScreen.features.continuedjourney.view

import base.BaseView
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModel

interface ContinuedJourneyView : BaseView {

    fun showSegments(segmentModels: MutableList<SegmentVerticalModel>)
}
