/*
 * Builds a single-line planner input from an icon, an EditText with a label, a progress bar and a
 * clear button, driven by PlannerFieldPresenter. The constructor binds the child views and
 * registers the clear, focus and PlannerTextWatcher listeners. It then starts the debounced text
 * subscription and finally the presenter. Typed text reaches the presenter through the watcher and
 * a 300 ms debounce, while focus changes and clear taps go to it directly. Callers switch between
 * large and compact styles and can pause the watcher, lock focus or show the keyboard.
 */
package io.dortatia.connect.mainScreen.features.planner.plannerField.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import cgc.saudi.R
import app.ui.binding.FeaturePlannerFieldBinding
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.dortatia.connect.mainScreen.features.planner.plannerField.DaggerPlannerFieldComponent
import io.dortatia.connect.mainScreen.features.planner.plannerField.PlannerFieldModule
import io.dortatia.connect.mainScreen.features.planner.plannerField.PlannerFieldPresenter
import io.dortatia.connect.mainScreen.features.planner.plannerField.PlannerTextWatcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class PlannerFieldLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), PlannerFieldView {

    /**
     * Assigned from the binding in the constructor; reading them before that throws.
     */
    lateinit var icon: ImageView
    lateinit var plannerFieldEditText: EditText
    lateinit var plannerFieldEditTextLabel: TextView
    lateinit var plannerFieldProgressBar: ProgressBar
    lateinit var clearFieldImageView: ImageView

    @Inject
    lateinit var plannerFieldPresenter: PlannerFieldPresenter

    @Inject
    lateinit var inputMethodManager: InputMethodManager

    @Inject
    lateinit var textWatcher: PlannerTextWatcher

    /**
     * Holds the text subscription; once onDestroy disposes it, anything added afterwards is
     * disposed at once.
     */
    private val disposables = CompositeDisposable()

    override fun View.injectDependencies() {
        DaggerPlannerFieldComponent.builder()
            .viewHelper(getViewHelper())
            .module(PlannerFieldModule(this@PlannerFieldLayout))
            .build()
            .inject(this@PlannerFieldLayout)
    }

    override fun View.layoutResId() = R.layout.feature_planner_field

    private val binding: FeaturePlannerFieldBinding by lazy { FeaturePlannerFieldBinding.inflate(LayoutInflater.from(this.context), this) }

    /**
     * attachToView must have injected the lateinit presenter and watcher before the listeners and
     * observeText read them; the presenter is started last, after every listener is in place.
     */
    init {
        attachToView(context)
        icon = binding.iconImageView
        plannerFieldEditText = binding.plannerFieldEditText
        plannerFieldEditTextLabel = binding.plannerFieldEditTextLabel
        clearFieldImageView = binding.clearFieldImageView
        plannerFieldProgressBar = binding.plannerFieldProgressBar
        setHorizontal()
        setupListeners()
        observeText()
        plannerFieldPresenter.start()
    }

    /**
     * Routes the description to the label rather than to this container.
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        plannerFieldEditTextLabel.setContentDescription(contentDescription)
    }

    override fun onDestroy() {
        disposables.dispose()
    }

    // Forwards typed text to the presenter after a 300 ms window, only while the field is focused
    private fun observeText() {
        // debounce delivers on the main thread, so the focus check reads the view on its own
        // thread; typing 'a', 'ab', 'abc' within 300 ms yields one call with 'abc', and text that
        // settles while the field is unfocused is dropped.
        disposables.add(
            textWatcher.textChanges()
                .debounce(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter { isFocused() }
                .subscribe { plannerFieldPresenter.onTextChanged(it) }
        )
    }

    fun enable() {
        this.isEnabled = true
        plannerFieldEditText.isEnabled = true
        icon.alpha = 1f
    }

    /**
     * Dims the icon to 30% opacity and blocks input in both the container and the EditText.
     */
    fun disable() {
        this.isEnabled = false
        plannerFieldEditText.isEnabled = false
        icon.alpha = 0.3f
    }

    /**
     * After setText the getter reads the new value, so the cursor lands at the end: setting 'Main
     * St' places it at 7. setText also notifies the attached watcher.
     */
    fun setText(text: String) {
        plannerFieldEditText.setText(text)
        plannerFieldEditText.setSelection(this.text.length)
    }

    /**
     * Overloads rather than overrides View.setOnClickListener and attaches to the EditText; the
     * focus listener also invokes it whenever the field gains focus.
     */
    fun setOnClickListener(code: () -> Unit) {
        plannerFieldEditText.setOnClickListener { code() }
    }

    fun selectAllText() {
        plannerFieldEditText.selectAll()
        // ViewGroup.setSelected also marks the children selected, so state-based resources such as
        // the compact text color selector can react; reset clears it.
        isSelected = true
    }

    fun applyLargeStyle() {
        // Reassigning layoutParams triggers a new layout pass; changing the height on the existing
        // object alone would not.
        val layoutParams = plannerFieldEditText.layoutParams
        layoutParams.height = resources.getDimensionPixelSize(R.dimen.planner_field_height)
        plannerFieldEditText.layoutParams = layoutParams

        val padding = resources.getDimensionPixelSize(R.dimen.two_column)
        plannerFieldEditText.setPadding(padding, padding, padding, padding)

        plannerFieldEditText.setHintTextColor(ContextCompat.getColor(context, R.color.text_planner_hint_bottom))
        plannerFieldEditText.setTextColor(ContextCompat.getColor(context, R.color.text_planner_bottom))
        // getDimension already returns pixels scaled for the device, so COMPLEX_UNIT_PX keeps the
        // size from being scaled twice.
        plannerFieldEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.planner_text_size_standard))
        icon.visibility = View.GONE
    }

    fun applyCompactStyle() {
        val layoutParams = plannerFieldEditText.layoutParams
        layoutParams.height = resources.getDimensionPixelSize(R.dimen.planner_field_height_small)
        plannerFieldEditText.layoutParams = layoutParams

        val padding = resources.getDimensionPixelSize(R.dimen.one_column)
        plannerFieldEditText.setPadding(padding, padding, padding, padding)

        plannerFieldEditText.setHintTextColor(ContextCompat.getColor(context, R.color.text_planner_input_placeholder))
        plannerFieldEditText.setTextColor(ContextCompat.getColorStateList(context, R.color.text_planner_selector))
        plannerFieldEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.planner_text_size_small))
        icon.visibility = View.VISIBLE
    }

    fun setIcon(@DrawableRes icon: Int) {
        this.icon.setImageDrawable(ContextCompat.getDrawable(context, icon))
    }

    override fun showClearButton() {
        clearFieldImageView.visibility = View.VISIBLE
    }

    override fun hideClearButton() {
        clearFieldImageView.visibility = View.GONE
    }

    fun showProgress() {
        plannerFieldProgressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        plannerFieldProgressBar.visibility = View.GONE
    }

    fun pauseTextWatching() {
        textWatcher.setActive(false)
    }

    fun enableTextWatching() {
        textWatcher.setActive(true)
    }

    fun setHint(@StringRes resId: Int) {
        plannerFieldEditText.setHint(resId)
    }

    fun moveCursorToStart() {
        plannerFieldEditText.setSelection(0)
    }

    /**
     * Exposes the watcher's raw stream, without the debounce or focus filter that observeText
     * applies.
     */
    fun getTextChangedObservable() = textWatcher.textChanges()

    private fun setupListeners() {
        clearFieldImageView.setOnClickListener { plannerFieldPresenter.onClearClicked() }
        // The presenter sees each focus change with the current text, and focus gained by any
        // route, such as requestFocus from focusAndShowKeyboard, also fires the EditText's click
        // listener through callOnClick.
        plannerFieldEditText.setOnFocusChangeListener { view, hasFocus ->
            plannerFieldPresenter.onFocusChanged(hasFocus, text)
            if (hasFocus) {
                view.callOnClick()
            }
        }
        plannerFieldEditText.addTextChangedListener(textWatcher)
    }

    override fun clearFocus() {
        plannerFieldEditText.clearFocus()
    }

    fun focusAndShowKeyboard() {
        showKeyboard(plannerFieldEditText)
    }

    override fun clearText() {
        plannerFieldEditText.getText().clear()
    }

    /**
     * Reports the EditText's focus rather than the container's; the filter in observeText relies
     * on this.
     */
    override fun isFocused(): Boolean {
        return plannerFieldEditText.isFocused()
    }

    private val text: String
        get() = plannerFieldEditText.text.toString()

    private fun setHorizontal() {
        setOrientation(HORIZONTAL)
    }

    private fun showKeyboard(fieldToFocus: EditText) {
        // Focus comes first because the input method shows the keyboard only for the focused view;
        // SHOW_IMPLICIT marks the request as not explicit.
        fieldToFocus.requestFocus()
        inputMethodManager.showSoftInput(fieldToFocus, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * With isActive false the field cannot take focus by keyboard or touch and offers no
     * long-press actions, so it neither opens the keyboard nor fires the focus-driven click.
     */
    private fun setFocusState(textField: EditText, isActive: Boolean) {
        textField.setFocusable(isActive)
        textField.setFocusableInTouchMode(isActive)
        textField.setLongClickable(isActive)
    }

    /**
     * Moves the cursor to 0 and clears the selected state set by selectAllText, keeping the text
     * itself.
     */
    fun reset() {
        moveCursorToStart()
        isSelected = false
    }

    fun setFocusActionsEnabled(enabled: Boolean) {
        setFocusState(plannerFieldEditText, enabled)
    }
}
