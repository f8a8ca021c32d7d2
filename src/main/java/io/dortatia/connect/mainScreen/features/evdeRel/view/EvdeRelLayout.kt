/*
 * Shows a horizontal list of EvdeRelModel entries and passes taps on them to the presenter.
 * Construction runs attachToView, then sets up the list, then starts the presenter. The
 * EvdeRelView overrides update the list and shift the view. injectDependencies builds the Dagger
 * component that fills the presenter field, and onDestroy stops the presenter.
 */
package io.dortatia.connect.mainScreen.features.evdeRel.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cgc.saudi.R
import app.ui.binding.ModeComparisonBinding
import io.dortatia.connect.mainScreen.features.evdeRel.model.EvdeRelModel
import javax.inject.Inject
import app.evderel.EvdeRelPresenter
import app.evderel.di.DaggerEvdeRelComponent
import app.evderel.di.EvdeRelModule
import app.evderel.EvdeRelAdapter

class EvdeRelLayout : FrameLayout, EvdeRelView {
    /**
     * Kotlin runs the property initializers before this body, so adapter exists when setUp runs.
     * The binding inflates on first use in setUpList.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUp(context)
    }

    @Inject lateinit var evdeRelPresenter: EvdeRelPresenter
    private val adapter = EvdeRelAdapter()
    private val binding by lazy { ModeComparisonBinding.inflate(LayoutInflater.from(context), this) }

    private fun setUp(context: Context) {
        attachToView(context)
        setUpList()
        // Started after the list and its click handler are wired.
        evdeRelPresenter.start()
    }

    private fun setUpList() {
        binding.modesList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.modesList.adapter = adapter
        adapter.onModeSelected = { evdeRelPresenter.onModeClicked(it) }
    }

    override fun showModes(evdeRelModels: List<EvdeRelModel>) {
        adapter.updateModels(evdeRelModels)
    }

    override fun hideList() {
        binding.modesList.visibility = GONE
    }

    override fun showList() {
        binding.modesList.visibility = VISIBLE
    }

    override fun setViewTranslationY(translationY: Float) {
        // Moves the whole layout, list included, without changing its measured layout.
        setTranslationY(translationY)
    }

    override fun View.layoutResId(): Int {
        return R.layout.feature_mode_comparison
    }

    override fun onDestroy() = evdeRelPresenter.stop()

    /**
     * Builds the component with the view helper and a module holding this layout, then injects the
     * presenter field.
     */
    override fun View.injectDependencies() {
        DaggerEvdeRelComponent
                .builder()
                .view(getViewHelper())
                .module(EvdeRelModule(this@EvdeRelLayout))
                .build()
                .inject(this@EvdeRelLayout)
    }
}
