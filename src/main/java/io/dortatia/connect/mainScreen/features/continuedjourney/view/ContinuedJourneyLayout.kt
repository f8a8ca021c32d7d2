/*
 * Shows a journey's segments in a vertical list with a positive button. At construction it injects
 * its presenter, binds the list adapter and the button click, and then starts the presenter. The
 * presenter sends segments back through showSegments.
 */
package io.dortatia.connect.mainScreen.features.continuedjourney.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ContinuedJourneyBinding
import cgc.saudi.R
import continuedjourneydi.ContinuedJourneyModule
import continuedjourneydi.DaggerContinuedJourneyComponent
import continuedjourneypresenter.ContinuedJourneyPresenter
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModel
import javax.inject.Inject
import route.display.SegmentVerticalAdapter

class ContinuedJourneyLayout(context: Context,
                             attrs: AttributeSet
) : ConstraintLayout(context, attrs), ContinuedJourneyView {

    @Inject
    lateinit var continuedJourneyPresenter: ContinuedJourneyPresenter

    /**
     * Inflated and attached to this layout on first access, which happens in setupViews.
     */
    private val binding by lazy { ContinuedJourneyBinding.inflate(LayoutInflater.from(context), this, true) }
    private val segmentAdapter = SegmentVerticalAdapter()

    /**
     * Placed after segmentAdapter's initializer so the adapter exists when setupViews runs.
     */
    init {
        initialize()
    }

    private fun initialize() {
        // Must run before setupViews, which reads the lateinit presenter and would throw if it
        // were not yet injected.
        injectDependencies()
        setupViews()
    }

    private fun setupViews() {
        binding.recyclerView.adapter = segmentAdapter
        binding.positiveButton.setOnClickListener {
            continuedJourneyPresenter.onPositiveButtonClicked()
        }
        // Started last so the adapter and button are wired before the presenter can show segments
        // or receive clicks.
        continuedJourneyPresenter.start()
    }

    override fun showSegments(segmentModels: MutableList<SegmentVerticalModel>) {
        segmentAdapter.updateSegmentModels(segmentModels)
    }

    override fun View.layoutResId(): Int {
        return R.layout.feature_continued_journey
    }

    override fun View.injectDependencies() {
        DaggerContinuedJourneyComponent.builder()
                .viewHelper(getViewHelper())
                .continuedJourneyModule(ContinuedJourneyModule(this@ContinuedJourneyLayout))
                .build()
                .inject(this@ContinuedJourneyLayout)
    }

}
