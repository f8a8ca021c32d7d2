/*
 * Shows a horizontal row of bubbles and slides the whole view up out of sight or back into place.
 * On construction it sets up the list, sends bubble clicks to the presenter and starts it. The
 * presenter pushes data back through showBubbles, and onDestroy ends the click subscription.
 */
package io.dortatia.connect.mainScreen.features.bubbles.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.BubblesFeatureBinding
import bubbles.BubbleAdapter
import bubblesdi.BubblesModule
import bubblesdi.DaggerBubblesComponent
import bubblespresenter.BubblesPresenter
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleModel
import io.dortatia.connect.utils.animateTranslationY
import javax.inject.Inject
import org.jetbrains.anko.dimen
import io.reactivex.disposables.CompositeDisposable

class BubblesLayout(context: Context, attrs: AttributeSet) : 
    FrameLayout(context, attrs), 
    BubblesView {

    @Inject
    lateinit var bubblesPresenter: BubblesPresenter
    private val disposables = CompositeDisposable()
    /**
     * Fallback slide distance in pixels: the bubble row height plus the planner height, used by
     * animateOut before the first layout.
     */
    private val collapsedHeight = context.dimen(R.dimen.bubbles_layout_height).toFloat() + context.dimen(R.dimen.planner_height)
    private val binding by lazy { BubblesFeatureBinding.inflate(LayoutInflater.from(context), this) }
    private val bubblesAdapter = BubbleAdapter()
    private val animationDuration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

    /**
     * Placed after the property initializers so the adapter and disposables already exist when
     * setUp uses them.
     */
    init {
        setUp(context)
    }

    /**
     * The presenter is lateinit, so it must be injected before start() is called here, or the
     * access throws.
     */
    private fun setUp(context: Context) {
        attachToView(context)
        setUpRecycler()
        bubblesPresenter.start()
    }

    private fun setUpRecycler() {
        binding.bubblesRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.bubblesRecyclerView.adapter = bubblesAdapter
        binding.bubblesRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // Each click the adapter emits is forwarded to the presenter until onDestroy disposes the
        // subscription.
        disposables.add(bubblesAdapter.bubbleClicks.subscribe { bubblesPresenter.onBubbleClicked(it) })
    }

    override fun showBubbles(bubbleModelList: List<BubbleModel>) {
        bubblesAdapter.updateBubbleModels(bubbleModelList)
    }

    fun animateIn() {
        // Returns the view to its resting offset, and the overshoot lets it pass zero slightly
        // before settling.
        animateTranslationY(0f, animationDuration, interpolator = OvershootInterpolator(1f))
    }

    fun animateOut() {
        // Before the first layout pass the bottom is still 0, so the expected height is used instead
        val translationDistance = if (bottom == 0) -collapsedHeight else -bottom.toFloat()
        // Moving up by the bottom coordinate puts the whole view above its parent's top edge; for
        // example, a bottom of 240 gives translationY -240.
        animateTranslationY(translationDistance, animationDuration)
    }

    override fun onDestroy() {
        disposables.dispose()
    }

    override fun View.layoutResId() = R.layout.feature_bubbles

    override fun View.injectDependencies() {
        DaggerBubblesComponent.builder()
            .viewHelper(getViewHelper())
            .bubblesModule(BubblesModule(this@BubblesLayout))
            .build()
            .inject(this@BubblesLayout)
    }

    companion object
}
