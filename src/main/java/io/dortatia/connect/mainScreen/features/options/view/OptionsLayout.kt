/*
 * Shows a full-screen panel of toggleable options and relays user actions to OptionsPresenter. The
 * constructor styles the container, binds the list and buttons, then asks the presenter to load
 * options. The presenter answers through showOptions, which hands the models to the adapter.
 * Toggles, save and close go to the presenter, and options reload whenever the view becomes
 * visible.
 */
package io.dortatia.connect.mainScreen.features.options.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cgc.saudi.R
import app.ui.binding.FeatureOptionsBinding
import io.dortatia.connect.mainScreen.features.options.model.OptionModel
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import javax.inject.Inject
import features.options.OptionsPresenter
import io.dortatia.connect.mainScreen.features.options.di.DaggerOptionComponent
import io.dortatia.connect.mainScreen.features.options.di.OptionModule

class OptionsLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), OptionsView {

    @Inject
    lateinit var optionsPresenter: OptionsPresenter

    @Inject
    lateinit var optionsAdapter: OptionsAdapter

    /**
     * Inflated on first access and attached to this layout; setupRecyclerView is the first caller,
     * so the child views exist only from then on.
     */
    private val binding: FeatureOptionsBinding by lazy { FeatureOptionsBinding.inflate(LayoutInflater.from(this.context), this, true) }

    override fun View.injectDependencies() {
        DaggerOptionComponent.builder().viewHelper(getViewHelper()).module(OptionModule(this@OptionsLayout)).build()
            .inject(this@OptionsLayout)
    }

    override fun View.layoutResId() = R.layout.feature_options

    /**
     * Order matters: the injected presenter and adapter are lateinit, so attachToView must have
     * set them before configureView and setupButtons run, or reading them throws
     * UninitializedPropertyAccessException.
     */
    init {
        attachToView(context)
        configureView()
        setupButtons()
        optionsPresenter.loadOptions()
    }

    private fun configureView() {
        setBackgroundResource(R.color.background_primary)
        // A clickable, focusable container consumes touches so they do not fall through to views
        // beneath the panel; IMPORTANT_FOR_ACCESSIBILITY_NO hides only the container itself from
        // accessibility services, not its children.
        isClickable = true
        isFocusable = true
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    override fun showOptions(optionModels: List<OptionModel>) {
        optionsAdapter.setOptions(optionModels)
    }

    private fun setupRecyclerView() {
        with(binding.optionsRecyclerView) {
            layoutManager = LinearLayoutManager(this@OptionsLayout.context)
            adapter = optionsAdapter
        }
        // The adapter reports the row position and the new selected state, and the presenter
        // receives both unchanged.
        optionsAdapter.setOnOptionToggledListener { position, isSelected -> optionsPresenter.onOptionToggled(position, isSelected) }
    }

    private fun setupButtons() {
        setupRecyclerView()

        binding.saveOptionsButton.setOnClickListener {
            optionsPresenter.saveOptions()
        }
        binding.saveOptionsButton.setAccessibilityActionFromResource(R.string.search_with_options_action)
        binding.closeOptionsButton.setOnClickListener {
            optionsPresenter.onBack()
        }
        binding.closeOptionsButton.setAccessibilityActionFromResource(R.string.go_back_action)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Also fires when an ancestor's visibility changes, so every reopening of the panel
        // reloads the list.
        if (visibility == View.VISIBLE){
            optionsPresenter.loadOptions()
        }
    }
}
